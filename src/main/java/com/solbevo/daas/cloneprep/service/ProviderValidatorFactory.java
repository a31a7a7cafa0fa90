package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderValidator;
import com.solbevo.daas.cloneprep.providersubsystem.generic.GenericProviderInputValidator;
import com.solbevo.daas.cloneprep.providersubsystem.nutanix.NutanixInputValidator;

/**
 * This maps a provider type to its input validator. Nutanix_Prism and Generic_Provider are
 * supported, and every other type is rejected with a fault. A new validator is built on each call.
 */
public class ProviderValidatorFactory {

    public static IProviderValidator getValidator(final ProviderType providerType)
                throws ClonePrepInvalidParamFault {
        if (providerType == null) {
            throw new ClonePrepInvalidParamFault("ProviderType cannot be null.");
        }

        switch (providerType) {
        case Nutanix_Prism:
            return new NutanixInputValidator();
        case Generic_Provider:
            return new GenericProviderInputValidator();
        default:
            throw new ClonePrepInvalidParamFault("No validator found for provider: " + providerType);
        }
    }
}
