/*
 * Declares one validate overload per request spec type, so the static type of the argument picks
 * the check at compile time. Seven overloads are abstract and must be implemented. Only the
 * connection-spec overload has a default, empty body, so an implementation that does not override
 * it accepts every connection spec.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;

/**
 * Checks request specs. Each overload throws ClonePrepInvalidParamFault when its spec is invalid
 * and returns normally otherwise.
 */
public interface IProviderValidator {

    /**
     * The only overload with a second argument: isUnprime lets the same priming spec type be
     * checked for both priming and unpriming.
     */
    void validate(ResourcePrimingSpec primingSpec, boolean isUnprime) throws ClonePrepInvalidParamFault;

    void validate(CloneProvisioningSpec provSpec)  throws ClonePrepInvalidParamFault;

    void validate(ClonePowerSpec powerSpec) throws ClonePrepInvalidParamFault;

    void validate(CloneFinalizeSpec finalizeSpec) throws ClonePrepInvalidParamFault;

    void validate(CloneDeleteSpec deleteSpec) throws ClonePrepInvalidParamFault;

    void validate(CloneRefreshSpec refreshSpec) throws ClonePrepInvalidParamFault;

    void validate(CloneResyncSpec resyncSpec) throws ClonePrepInvalidParamFault;

    /**
     * Provider-specific checks of the connection spec, after the common ones; none by default.
     */
    default void validate(ProviderConfig.ProviderConnectionSpec providerSpec) throws ClonePrepInvalidParamFault {
    }


}
