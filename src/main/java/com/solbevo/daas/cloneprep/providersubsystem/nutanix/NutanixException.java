/*
 * Wraps failures in the shared ProviderException type, always tagged with the Nutanix_Prism
 * provider, with or without a cause; a fault type can be set after construction, as
 * NutanixSubsystem does.
 */
package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;

/**
 * A failure reported by or about the Nutanix provider.
 */
public class NutanixException extends ProviderException {
    private static final long serialVersionUID = 1L;

    public NutanixException(String message) {
        super(ProviderType.Nutanix_Prism, message);
    }

    public NutanixException(String message, Throwable cause) {
        super(ProviderType.Nutanix_Prism, message, cause);
    }
}
