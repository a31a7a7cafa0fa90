/*
 * Fixes the provider type to Generic_Provider for every generic provider failure.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;

/**
 * A failure reported by or about a generic provider. CallbackHelper sets the fault type that the
 * provider's error maps to.
 */
public class GenericProviderException extends ProviderException {
    private static final long serialVersionUID = 1L;

    public GenericProviderException(String message) {
        super(ProviderType.Generic_Provider, message);
    }

    public GenericProviderException(String message, Throwable cause) {
        super(ProviderType.Generic_Provider, message, cause);
    }

    public GenericProviderException(Throwable cause) {
        // The message is the cause's string form, or "null" when the cause is null, because
        // String.valueOf accepts null.
        super(ProviderType.Generic_Provider, String.valueOf(cause), cause);
    }
}
