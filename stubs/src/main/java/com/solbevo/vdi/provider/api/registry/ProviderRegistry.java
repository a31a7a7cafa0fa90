// Stand-in for the maker's provider SDK (not served by any registry): the clients of this process, by id.
package com.solbevo.vdi.provider.api.registry;

import com.solbevo.vdi.provider.api.ProviderClient;
import com.solbevo.vdi.provider.api.config.ProviderSettings;
import com.solbevo.vdi.provider.api.exception.ProviderErrorType;
import com.solbevo.vdi.provider.api.exception.ProviderException;
import com.solbevo.vdi.provider.api.standin.InMemoryProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderRegistry {
    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private final Map<String, ProviderClient> clients = new ConcurrentHashMap<>();

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The client registered under id, or null.
     */
    public ProviderClient getClient(String id) {
        return id == null ? null : clients.get(id);
    }

    /**
     * The client registered under the settings' id, else a new one (registered under it) over the
     * provider at the settings' hostname and port.
     */
    public ProviderClient getOrCreateClient(ProviderSettings settings) {
        String host = settings.getParameter("hostname");
        if (settings.getId() == null || host == null || host.isBlank()) {
            throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "Provider settings need an id and a hostname");
        }
        String port = settings.getParameter("port");
        String endpoint = port == null ? host : host + ":" + port;
        return clients.computeIfAbsent(settings.getId(),
                id -> new ProviderClient(id, InMemoryProvider.forEndpoint(endpoint)));
    }

    public void remove(ProviderClient client) {
        clients.remove(client.getId(), client);
    }
}
