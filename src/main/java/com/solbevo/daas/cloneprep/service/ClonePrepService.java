package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlService;

import java.util.List;
import java.util.Map;

@VmodlService(type = "CLONE")
public interface ClonePrepService {

	/**
	 * initialize the ClonePrepService.
	 *
	 * @param   initSpec
	 *          The initialization parameters
	 */
	void initialize(ClonePrepServiceInitSpec initSpec)
	   throws ClonePrepInvalidParamFault, InitializationFault;

	/**
	 * Teardown ClonePrepService.
	 */
	void teardown();

	/**
	 * Shuts down VirtualCenter object handles associated with given config.
	 *
	 * @param vcConnSpec
	 * 		VC details to uniquely identify the connection whose VC object needs to be shutdown
	 **/
	void shutdownVc(VcConfig.VcConnectionSpec vcConnSpec);

	/**
	 * Obtains and returns the version of ClonePrepService operating.
	 * @return the version string
	 */
	String getVersion();

	///////////////////////////////////////////////////
	//  Functions for PRIME and UNPRIME
	///////////////////////////////////////////////////
	/**
	 * Prime the resources.
	 *
	 * @param	primingSpec
	 * 			The Priming spec
	 * @param listener
	 * 			Optional listener to receive the request progress updates
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the prime operation
	 */
	String primeResources(ResourcePrimingSpec primingSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

	/**
	 * Unprime the resources.
	 *
	 * @param	unprimingSpec
	 * 			The UnPriming spec
	 * @param listener
	 * 			Optional listener to receive the request progress updates
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the unprime operation
	 */
	String unprimeResources(ResourcePrimingSpec unprimingSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;


	///////////////////////////////////////////////////
	//  Functions for PROVISION, FINALIZE and REFRESH
	///////////////////////////////////////////////////
	/**
	 * Provisions the clones.
	 *
	 * @param provisioningSpec
	 *        The CloneProvisioningSpec object, representing information necessary to provision a clone
	 * @param listener
	 * 			Optional listener to receive the request progress updates
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the operation
	 */
	String provisionClones(CloneProvisioningSpec provisioningSpec, @VmodlOmit RequestProgressListener listener)
		throws ClonePrepInvalidParamFault, ClonePrepFault;

	/**
	 * Finalize the clones from templates.
	 *
	 * @param cloneSpec
	 *        The CloneSpec object, representing information necessary to finalize a clone
	 * @param listener
	 * 			Optional listener to receive the request progress updates
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the finalize operation
	 */
	String finalizeClones(CloneFinalizeSpec cloneSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;


	///////////////////////////////////////////////////
	//  Functions for ACTIVATE, SHUTDOWN, POWEROFF, RESTART, RESYNC and DELETE
	///////////////////////////////////////////////////
	/**
	 * Activates the pool of clones.
	 *
	 * @param cloneSpec
	 *        The CloneActivationSpec object, representing information necessary to activate the clones.
	 *
	 * @param listener
	 * 			Optional listener to receive the request progress updates
	 *
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the operation.
	 */
	String activateClones(CloneActivationSpec cloneSpec, @VmodlOmit RequestProgressListener listener)
		throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
	 * Shutdowns the pool of clones.
	 *
	 * @param powerOffSpec
	 *        The CloneActivationSpec object, representing information necessary to shutdown the clones.
	 *
	 * @param listener
	 *          Optional listener to receive the request progress updates
	 *
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the operation.
	 */
	String shutdownClones(CloneActivationSpec powerOffSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
	 * Poweroff the pool of clones.
	 *
	 * @param powerOffSpec
	 *        The CloneActivationSpec object, representing information necessary to shutdown the clones.
	 *
	 * @param listener
	 *          Optional listener to receive the request progress updates
	 *
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the operation.
	 */
	String powerOffClones(CloneActivationSpec powerOffSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
	 * Restart the pool of clones.
	 *
	 * @param cloneSpec
	 *        The CloneActivationSpec object, representing information necessary to shutdown the clones.
	 *
	 * @param listener
	 *          Optional listener to receive the request progress updates
	 *
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the operation.
	 */
	String restartClones(CloneActivationSpec cloneSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

    /**
	 * Resync the pool of clones.
	 *
	 * @param cloneSpec
	 *        The CloneResyncSpec object, representing information necessary to resync the master images
	 *        of the pool.
	 *
	 * @param listener
	 *          Optional listener to receive the request progress updates
	 *
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the finalize operation.
	 */
	String resyncClones(CloneResyncSpec cloneSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

	/**
	 * Deletes the pool of clones.
	 *
	 * @param cloneSpec
	 *        The CloneDeleteSpec object, representing information necessary to delete the pool
	 * @param listener
	 * 			Optional listener to receive the request progress updates
	 * @return String
	 *         The Request ID that can be used for obtaining the status of the operation
	 */
	String deleteClones(CloneDeleteSpec cloneSpec, @VmodlOmit RequestProgressListener listener)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

	/////////////////////////////////////////////////
	// Listing the clones
	/////////////////////////////////////////////////
	/**
	 * List the clones with the given filter criteria.
	 *
	 * @param infoSpec
	 *        The CloneInfoSpec object
	 *        CloneInfoSpec, if specified all the clones will be returned in a list.
	 * @return List of all clones matching the filter criteria.
	 */
	List<CloneInfo> listClones(CloneInfoSpec infoSpec)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

	///////////////////////////////////////////////////
	//  Functions for PROFILING
	///////////////////////////////////////////////////
	/**
	 * Get the profiling samples for specified requestId
	 *
	 * @param requestId
	 *        The request id
	 * @return String
	 *	Profiling Sample Data
	 */
	String getRequestProfiling(String requestId)
		throws ClonePrepInvalidParamFault, ClonePrepFault;

	/////////////////////////////////////////////////////
	// Request progress management
	/////////////////////////////////////////////////////

	/**
	 * Get the request progress for list of request Ids
	 *
	 * @param requestId
	 *        The request id
	 * @param index
	 *        The index from which it has to return from. 0 indicates 0th index from which returns list for all the requests for given requestId
	 * @param timeoutInMs
	 *         The timeout for this method. 0 means immediate return and Integer.MAX_VALUE means infinite timeout.
	 * @return RequestProgress
	 *	The Request progress array of the request ids.
	 */
	RequestProgress getRequestProgress(String requestId, int index, int timeoutInMs)
		throws ClonePrepInvalidParamFault, ClonePrepProgressTimeoutFault, ClonePrepFault;

	/**
	 * Gets all the requests available in the system.
	 */
	RequestProgress[] getAllRequests() throws ClonePrepFault;

	/**
	 * Cancel the request for given requestId
	 *
	 * @param requestId
	 *        The request id
	 * @return RequestProgress
	 *	The Request progress which contains the terminal operation status.
	 */
	RequestProgress cancelRequest(String requestId)
	   throws ClonePrepInvalidParamFault, ClonePrepFault;

	/**
	 * This returns its result directly as a name-to-count map instead of a request ID. The only
	 * documented failure is ClonePrepFault.
	 */
	Map<String, Integer> getProvisionLimits(ProvisioningLimitsSpec limitsSpec) throws ClonePrepFault;

	/**
	 * Pairs with enableBackgroundTasks, and both take the same taskName. Neither returns a request
	 * ID, so there is no progress to poll.
	 */
	void disableBackgroundTasks(String taskName) throws ClonePrepFault;

	/**
	 * Counterpart of disableBackgroundTasks for the same taskName.
	 */
	void enableBackgroundTasks(String taskName) throws ClonePrepFault;

	/**
	 * Cleanup unused parent VMs whose children have been removed.
	 *
	 * @param vcConnSpec
	 * 				vcenter details for which the cleanup operation needs to be triggered
	 * @param listener
	 * 				Optional listener to receive the request progress updates
	 * @return String
	 * 				The Request ID that caan be used for obtaining the status of the cleanup operation
	 */
	String cleanupParents(VcConfig.VcConnectionSpec vcConnSpec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

	/**
	 * Create snapshot on the specified vm
	 *
	 * @param snapshotSpec
	 * 				give details about vm and snapshot like - snapshot name, snapshot description etc
	 * @param listener
	 * 				Optional listener to receive the request progress updates
	 * @return String
     *              The Request ID that caan be used for obtaining the status of the create snapshot operation
	 */
	String createSnapshot(SnapshotSpec snapshotSpec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

	/**
	 * Applies tags and values on specified vm resources
	 *
	 * @param tagResourcesSpec
	 * 				give details about resources and  tags and values
	 * @param listener
	 * 				Optional listener to receive the request progress updates
	 * @return String
     *              The Request ID that caan be used for obtaining the status of the operation
	 */
	String tagResources(TagResourcesSpec tagResourcesSpec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

	/**
	 * Removes tags and values on specified vm resources
	 *
	 * @param tagResourcesSpec
	 * 				give details about resources and  tags
	 * @param listener
	 * 				Optional listener to receive the request progress updates
	 * @return String
     *              The Request ID that caan be used for obtaining the status of the operation
	 */
	String untagResources(TagResourcesSpec tagResourcesSpec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault;

}
