package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlService;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.CpeInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepFault;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.ClonePrepProgressTimeoutFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.InitializationFault;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestProgressListener;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;

/**
 * CPE Communication lib method definition.
 */
@VmodlService(type = "CPE")
public interface CommonProvisioningService {

    /**
     * Initialize the client.
     * @param initSpec init spec
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws InitializationFault internal error thrown while initializing the client.
     */
    void initialize(CpeInitSpec initSpec)
            throws ClonePrepInvalidParamFault, InitializationFault;

    /**
     * Performs the tear down of the client resources.
     */
    void teardown();

    /**
     * Shuts down the given provider.
     * @param spec specification of Provider
     * @throws ClonePrepInvalidParamFault cloneprep invalid input param value
     */
    void shutdownProvider(ProviderConfig.ProviderConnectionSpec spec)
            throws ClonePrepInvalidParamFault;

    /**
     * Perform the asynchronous task that prime resources on given compute provider.
     * @param resourcePrimingSpec spec definition required to prime resources. For example
     * private ip and subnet mask.
     * @param listener progress listener.
     * @return request id of this primeResources operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while prime resources.
     */
    String primeResources(ResourcePrimingSpec resourcePrimingSpec,
                   @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that unprime resources on given compute provider.
     * @param resourcePrimingSpec spec definition required to unprime resources. For example private ip and subnet
     * @param listener progress listener.
     * @return request id of this unprimeResources operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid value
     * @throws ClonePrepFault internal error thrown while unprime resources.
     */
    String unprimeResources(ResourcePrimingSpec resourcePrimingSpec,
                     @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that create clones on picked resources on given compute provider.
     * @param cloneProvSpec specification required to perform provision clones.
     * @param listener progress listener.
     * @return request id of this provisionClones operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while provision clones.
     */
    String provisionClones(CloneProvisioningSpec cloneProvSpec,
                    @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that power on given clones on picked resources present in compute providers.
     * @param clonePowerSpec specification required to power on clones.
     * @param listener progress listener.
     * @return request id of this power on clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while power On clones.
     */
    String powerOnClones(ClonePowerSpec clonePowerSpec,
                  @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that power off given clones on picked resources present
     * in compute providers.
     * @param clonePowerSpec specification of powering off clones.
     * @param listener progress listener.
     * @return request id of this power off clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while powering off clone.
     */
    String powerOffClones(ClonePowerSpec clonePowerSpec,
                   @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that shutdown given clones on picked resources present
     * in compute providers.
     * @param clonePowerSpec specification of shutting down clones.
     * @param listener progress listener.
     * @return request id of this shutdown clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while shutting down clone.
     */
    String shutdownClones(ClonePowerSpec clonePowerSpec,
                   @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that restart given clones on picked resources present
     * in compute providers.
     * @param clonePowerSpec specification of restarting clones.
     * @param listener progress listener.
     * @return request id of this restart clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while restarting clone.
     */
    String restartClones(ClonePowerSpec clonePowerSpec,
                  @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that reset given clones on picked resources present
     * in compute providers.
     * @param clonePowerSpec specification of resetting clones.
     * @param listener progress listener.
     * @return request id of this reset clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while resetting clone.
     */
    String resetClones(ClonePowerSpec clonePowerSpec,
                @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that detach the clones from computer provider and deletes all the clone
     * information.
     * @param cloneDelSpec CloneDeleteSpec
     * @param listener progress listener.
     * @return request id of this delete clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while deleting clone.
     */
    String deleteClones(CloneDeleteSpec cloneDelSpec,
                 @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that finalizes clones on compute resources.
     * @param cloneFinSpec CloneFinalizeSpec
     * @param listener progress listener.
     * @return request id of this finalize clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while finalizing clone.
     */
    String finalizeClones(CloneFinalizeSpec cloneFinSpec,
                   @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform the asynchronous task that refresh clones.
     * @param cloneRefreshSpec CloneRefreshSpec which will contain parameters required to refresh clone.
     * @param listener progress listener.
     * @return request id of this refresh clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault internal error thrown while refreshing clone.
     */
    String refreshClones(CloneRefreshSpec cloneRefreshSpec,
                  @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Perform asynchronous task to resync a clone with a new VM.
     * @param cloneResyncSpec CloneResyncSpec which will contain parameters required to resync clone.
     * @param listener progress listener.
     * @return request id of this resync clone operation.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input value
     * @throws ClonePrepFault Internal error
     */
    String resyncClones(CloneResyncSpec cloneResyncSpec,
                 @VmodlOmit RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Returns profiling information for a particular request.
     * @param requestId the request id for the request
     * @return the profiling information for the request
     * @throws ClonePrepInvalidParamFault cloneprep invalid input param value
     * @throws ClonePrepFault internal error thrown while getting request profiling info
     */
    String getRequestProfiling(String requestId)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
     * Return RequestProgress.
     * @param requestId the unique request id for a task
     * @param index the progress index to return from
     * @param timeoutInMs the timeout for this method; 0 returns at once, Integer.MAX_VALUE waits for ever
     * @return the async request progress.
     * @throws ClonePrepInvalidParamFault cloneprep invalid input param value
     * @throws ClonePrepProgressTimeoutFault timeout while waiting for progress update
     * @throws ClonePrepFault generic failure getting progress
     */
    RequestProgress getRequestProgress(String requestId, int index, int timeoutInMs)
            throws ClonePrepInvalidParamFault, ClonePrepProgressTimeoutFault, ClonePrepFault;

    /**
     * Returns an array of tasks.
     * @return an array of tasks pending in cpe.
     * @throws ClonePrepFault Internal error
     */
    RequestProgress[] getAllRequests() throws ClonePrepFault;

    /**
     * This cancels any pending/running request for an operation.
     * @param requestId request id
     * @return the progress of the cancelled request.
     * @throws ClonePrepInvalidParamFault invalid input param value
     * @throws ClonePrepFault Internal error
     */
    RequestProgress cancelRequest(String requestId)
            throws ClonePrepInvalidParamFault, ClonePrepFault;
}
