// Stand-in for the maker's provider SDK (not served by any registry): what a client is made from.
package com.solbevo.vdi.provider.api.config;

import com.solbevo.vdi.provider.api.auth.AuthType;
import com.solbevo.vdi.provider.api.enums.ProviderType;
import com.solbevo.vdi.provider.api.model.FieldValue;

import java.util.List;

import javax.net.ssl.X509TrustManager;

public class ProviderSettings {
    private final String id;
    private final ProviderType providerType;
    private final AuthType authType;
    private final List<FieldValue> parameters;
    private final X509TrustManager trustManager;

    public ProviderSettings(String id, ProviderType providerType, AuthType authType, List<FieldValue> parameters,
            X509TrustManager trustManager) {
        this.id = id;
        this.providerType = providerType;
        this.authType = authType;
        this.parameters = parameters == null ? List.of() : List.copyOf(parameters);
        this.trustManager = trustManager;
    }

    public String getId() {
        return id;
    }

    /**
     * The value of the named parameter, or null when there is none.
     */
    public String getParameter(String name) {
        return parameters.stream().filter(p -> p.getName().equals(name)).map(FieldValue::getValue)
                .findFirst().orElse(null);
    }
}
