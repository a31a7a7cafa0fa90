/*
 * Checks incoming clone-prep request specs before any work starts. Each spec that carries a
 * provider connection first runs the shared connection check, which requires a provider type, a
 * connection id with non-blank endpoint and user name, and a non-blank password. It then passes
 * the connection to a validator that ProviderValidatorFactory picks by provider type. Operation
 * specs such as power, delete or refresh get a second pass from a validator of the same type for
 * their own fields. All methods are static, hold no state and declare ClonePrepInvalidParamFault
 * for rejected input.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.common.util.ValidationUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.CpeInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryServiceInitSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderValidator;

public final class ProviderInputValidator {

    /**
     * The private constructor leaves the static validate overloads as the only way to use the
     * class.
     */
    private ProviderInputValidator() {
    }

    public static void validate(final DiscoveryServiceInitSpec initSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(initSpec.clientUUID, "DiscoveryServiceInitSpec.ClientUUID");
        // A discovery spec needs only a client id and one connection, which is checked by the same
        // rules as any other connection.
        validate(initSpec.providerConnSpec);
    }

    public static void validate(final CpeInitSpec initSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(initSpec.clientUUID, "CpeInitSpec.ClientUUID");
        // The list must be non-empty, and each entry then gets the full connection check,
        // including its provider-specific validator.
        ValidationUtil.validateListNotEmpty(initSpec.providerConnSpecList,
            "CpeInitSpec.ProviderConnSpecList");

        for (ProviderConfig.ProviderConnectionSpec spec : initSpec.providerConnSpecList) {
            validate(spec);
        }

    }

    public static void validate(final ProviderConfig.ProviderConnectionSpec providerSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(providerSpec, "ProviderConnectionSpec");
        ValidationUtil.validateNotNull(providerSpec.providerType,
                "ProviderConnectionSpec.providerType");
        // providerConnId is null-checked here, before its urlEndPoint and userName fields are read
        // on the next lines.
        ValidationUtil.validateNotNull(providerSpec.providerConnId,
                "ProviderConnectionSpec.providerConnId");
        ValidationUtil.validateNotBlank(providerSpec.providerConnId.urlEndPoint,
                "ProviderConnectionSpec.providerConnId.urlEndPoint");
        ValidationUtil.validateNotBlank(providerSpec.providerConnId.userName,
                "ProviderConnectionSpec.providerConnId.userName");
        ValidationUtil.validateNotBlank(providerSpec.password,
                "ProviderConnectionSpec.password");
        // This runs after the common fields are checked. ProviderValidatorFactory rejects a null
        // type and any type other than Nutanix_Prism or Generic_Provider, and it builds a new
        // validator on each call.
        ProviderValidatorFactory.getValidator(providerSpec.providerType).validate(providerSpec);

    }

    public static void validate(final ResourcePrimingSpec primeSpec, final boolean isUnprime)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(primeSpec, "ResourcePrimingSpec");
        // The connection check runs first, so providerConnSpec has passed the common checks before
        // providerConnSpec.providerType is read below. isUnprime is passed unchanged to the
        // provider validator.
        validate(primeSpec.providerConnSpec);

        IProviderValidator validator = ProviderValidatorFactory.getValidator(primeSpec.providerConnSpec.providerType);
        validator.validate(primeSpec, isUnprime);
    }

    public static void validate(final CloneProvisioningSpec cloneSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(cloneSpec, "CloneProvisioningSpec");
        validate(cloneSpec.providerConnSpec);
        // This follows the same two steps as the priming check. The validator is looked up again
        // here, so each call builds one validator instance for the connection and another for the
        // clone spec.
        IProviderValidator validator = ProviderValidatorFactory.getValidator(cloneSpec.providerConnSpec.providerType);
        validator.validate(cloneSpec);
    }

    public static void validate(final ClonePowerSpec powerSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(powerSpec, "ClonePowerSpec");
        validate(powerSpec.providerConnSpec);
        IProviderValidator validator = ProviderValidatorFactory.getValidator(powerSpec.providerConnSpec.providerType);
        validator.validate(powerSpec);
    }

    public static void validate(final CloneFinalizeSpec finalizeSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(finalizeSpec, "CloneFinalizeSpec");
        validate(finalizeSpec.providerConnSpec);
        IProviderValidator validator = ProviderValidatorFactory.getValidator(finalizeSpec.providerConnSpec.providerType);
        validator.validate(finalizeSpec);
    }

    public static void validate(final CloneDeleteSpec deleteSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(deleteSpec, "CloneDeleteSpec");
        validate(deleteSpec.providerConnSpec);
        IProviderValidator validator = ProviderValidatorFactory.getValidator(deleteSpec.providerConnSpec.providerType);
        validator.validate(deleteSpec);
    }

    public static void validate(final CloneRefreshSpec refreshSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(refreshSpec, "CloneRefreshSpec");
        validate(refreshSpec.providerConnSpec);
        IProviderValidator validator = ProviderValidatorFactory.getValidator(refreshSpec.providerConnSpec.providerType);
        validator.validate(refreshSpec);
    }

    public static void validate(final CloneResyncSpec resyncSpec)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(resyncSpec, "CloneResyncSpec");
        validate(resyncSpec.providerConnSpec);
        IProviderValidator validator = ProviderValidatorFactory.getValidator(resyncSpec.providerConnSpec.providerType);
        validator.validate(resyncSpec);
    }

    public static void validate(final TemplateSpec templateSpec)
            throws ClonePrepInvalidParamFault {
        // A TemplateSpec carries no connection, so only null checks on id and name run, and no
        // provider validator is consulted.
        ValidationUtil.validateNotNull(templateSpec, "TemplateSpec");
        ValidationUtil.validateNotNull(templateSpec.id, "templateSpec.id");
        ValidationUtil.validateNotNull(templateSpec.name, "templateSpec.name");
    }

}
