package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.action.cpe.CpeAction;
import com.solbevo.daas.cloneprep.common.CPAssertException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderSubsystem;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.rest.server.ServerMain;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.vdi.provider.api.ProviderClient;
import com.solbevo.vdi.provider.api.config.ProviderSettings;
import com.solbevo.vdi.provider.api.model.request.CloneVmRequest;
import com.solbevo.vdi.provider.api.model.request.CreateContainerRequest;
import com.solbevo.vdi.provider.api.model.request.CreateTemplateRequest;
import com.solbevo.vdi.provider.api.model.request.CreateVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteContainerRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteTemplateRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.GetVmRequest;
import com.solbevo.vdi.provider.api.model.request.RevertVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.UpdateVmRequest;
import com.solbevo.vdi.provider.api.model.request.VmPowerRequest;
import com.solbevo.vdi.provider.api.model.response.BulkOutcome;
import com.solbevo.vdi.provider.api.model.response.CreateResourcesResponse;
import com.solbevo.vdi.provider.api.model.response.CreateVmResourceResponse;
import com.solbevo.vdi.provider.api.model.response.GetVmResponse;
import com.solbevo.vdi.provider.api.model.response.ItemOutcome;
import com.solbevo.vdi.provider.api.model.response.OperationHandle;
import com.solbevo.vdi.provider.api.model.response.OperationOutcome;
import com.solbevo.vdi.provider.api.model.response.OperationStatus;
import com.solbevo.vdi.provider.api.model.response.ProviderOpsResponse;
import com.solbevo.vdi.provider.api.model.response.VmOpsResponse;
import com.solbevo.vdi.provider.api.operations.DiscoveryOperations;
import com.solbevo.vdi.provider.api.operations.ProviderOperations;
import com.solbevo.vdi.provider.api.operations.VmOperations;
import com.solbevo.vdi.provider.api.query.Operator;
import com.solbevo.vdi.provider.api.query.Page;
import com.solbevo.vdi.provider.api.query.ResourceQuery;
import com.solbevo.vdi.provider.api.registry.ProviderRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the provider interface backed by a provider client
 * obtained from the ProviderRegistry.
 */
public class GenericProviderSubsystem implements IProviderSubsystem
{
    private static final CPLogger log = new CPLogger(GenericProviderSubsystem.class);
    private final String providerUrlEndpoint;
    private final ProviderClient client;
    private final IProviderCapabilities capability;
    private final DiscoveryOperations discoveryOps;
    private final ProviderOperations providerOps;
    private final VmOperations vmOps;
    private final CallbackHelper callbackHelper;
    private final GenericProviderTimeouts providerTimeouts;
    /**
     * The field initializer runs before the constructor body, so the true set by initializeClient
     * during construction is kept. It records that this instance created the client instead of
     * finding one already registered, and shutdown reads it.
     */
    private boolean isSelfManagedClient = false;

    /**
     * Initialize the ProviderClient instance.
     *
     * This method retrieves or creates a ProviderClient instance from the
     * ProviderRegistry.
     *
     * @return ProviderClient
     * @throws CPAssertException if the ProviderClient instance cannot be created.
     */
    private ProviderClient initializeClient(ProviderConfig.ProviderConnectionSpec connectionSpec) {

        ProviderRegistry registry = ProviderRegistry.getInstance();
        if (registry == null) {
            throw new CPAssertException("Provider registry is null");
        }

        // Looks up a client already registered under the connection's uuid first. A client found
        // here leaves isSelfManagedClient false, so shutdown never closes it.
        ProviderClient providerClient = registry.getClient(connectionSpec.providerConnId.uuid);
        if (providerClient == null) {
            log.debug("Failed to get provider client with ID: {}", connectionSpec.providerConnId.uuid);
            ProviderSettings providerSettings = RequestBuilder.buildProviderSettings(connectionSpec);
            providerClient = registry.getOrCreateClient(providerSettings);
            // Set only on this fallback path, after getOrCreateClient has been asked to build the
            // client from the connection spec.
            isSelfManagedClient = true;
        }

        // Guards both paths. It throws when the fallback getOrCreateClient also returns null.
        if (providerClient == null) {
            throw new CPAssertException(
                    "Failed to create provider client for: " + connectionSpec.providerConnId);
        }
        return providerClient;
    }

    public GenericProviderSubsystem(ProviderConfig.ProviderConnectionSpec connectionSpec) {

        this.providerUrlEndpoint = connectionSpec.providerConnId.urlEndPoint;
        // The client must be resolved before capability and operations are read. initializeClient
        // also sets isSelfManagedClient as a side effect.
        this.client = initializeClient(connectionSpec);
        this.capability = new GenericProviderCapabilities(this.client.getCapability());
        // operations() is called again for each group instead of being held once. A null for the
        // whole set or for any single group aborts construction with a CPAssertException naming
        // the endpoint.
        if (this.client.operations() == null) {
            throw new CPAssertException(
                    "Failed to retrieve operations from provider client: " + this.providerUrlEndpoint);
        }

        this.vmOps = this.client.operations().vmOperations();
        if (this.vmOps == null) {
            throw new CPAssertException(
                    "Failed to retrieve VM operations from provider client: " + this.providerUrlEndpoint);
        }

        this.discoveryOps = this.client.operations().discovery();
        if (this.discoveryOps == null) {
            throw new CPAssertException(
                    "Failed to retrieve discovery from provider client: " + this.providerUrlEndpoint);
        }

        this.providerOps = this.client.operations().providerOperations();
        if (this.providerOps == null) {
            throw new CPAssertException(
                    "Failed to retrieve provider operations from provider client: " + this.providerUrlEndpoint);
        }

        this.callbackHelper = new CallbackHelper();
        // The timeouts are derived from the capability wrapper, so this must stay after it is
        // built.
        this.providerTimeouts = new GenericProviderTimeouts(this.capability);
    }

    @Override
    public String getServiceUrl() {
        return this.providerUrlEndpoint;
    }

    @Override
    public Object getDiscoveryOperations() {
        return this.discoveryOps;
    }

    @Override
    public Object getVmOperations() {
        return this.vmOps;
    }

    @Override
    public void shutdown() {
        log.debug("GenericProviderSubsystem is shutting down for {}", this.providerUrlEndpoint);
        // Closes the client only when this instance created it and the server is in test mode. In
        // every other case the connection stays open, even one created here, and closing is left
        // to the caller.
        if (isSelfManagedClient && ServerMain.isTestMode()) {
            log.debug("Closing client connection on {}", this.providerUrlEndpoint);
            if (this.client != null) {
                this.client.close();
            }
        } else {
            log.debug("Delegating closing client connection on caller in production mode for {}", this.providerUrlEndpoint);
        }
    }

    @Override
    public IProviderCapabilities getHypervisorCapabilities() {
        return this.capability;
    }

    /** List all VMs in the container for the template */
    @Override
    public List<VmInfo> listVMs(TemplateSpec templateSpec) {
        List<VmInfo> vms = new ArrayList<>();

        // Retrieve all VMs under the specified container using pagination
        ResourceQuery.Builder queryBuilder = new ResourceQuery.Builder();
        TemplateSpec.VmContainerType containerType = templateSpec.vmContainerType;
        // A null container type is treated as NONE. That adds no conditions, so the query lists
        // every VM discovery returns, unfiltered.
        if (containerType == null) {
            containerType = TemplateSpec.VmContainerType.NONE;
        }
        switch (containerType) {
            case KEY_VALUE_ITEM:
                // list the VMs whose container key is the pool container name and whose
                // container value equals templateSpec.vmContainerName
                final String poolContainerName = CpeUtil.getCpePoolContainerName(templateSpec.name,
                        templateSpec.id);
                // The key is derived from the template's name and id, and the value is the
                // container name. Both conditions must match.
                queryBuilder.addCondition("container_key", Operator.EQ, poolContainerName);
                queryBuilder.addCondition("container_value", Operator.EQ, templateSpec.vmContainerName);
                break;

            case TAG:
            case FOLDER:
                // Tags and folders are both matched by container name alone.
                queryBuilder.addCondition("containerName", Operator.EQ, templateSpec.vmContainerName);
                break;

            default:
                break;
        }
        // The same builder is reused across pages. The conditions set above stay in place and only
        // the page number changes between requests.
        Page<com.solbevo.vdi.provider.api.model.response.VmInfo> vmPages = null;
        do {
            vmPages = discoveryOps.listVMs(queryBuilder.build());
            // A null page ends the listing quietly. The VMs gathered so far are returned, which is
            // an empty list if the first page is null.
            if (vmPages == null) {
                return vms;
            }

            for (com.solbevo.vdi.provider.api.model.response.VmInfo vmInfo : vmPages.getItems()) {
                vms.add(ResponseBuilder.buildVmInfo(vmInfo));
            }

            // Requests the page after the one just returned, for example page 3 after page 2. The
            // loop stops when the returned page reports no next page.
            queryBuilder.page(vmPages.getPageNumber() + 1);
        } while (vmPages.hasNext());

        return vms;
    }

    @Override
    public String createVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback) {
        CreateContainerRequest ccr = RequestBuilder.buildCreateContainerRequest(templateSpec);
        OperationHandle<CreateResourcesResponse> oh = this.providerOps.createContainers(ccr);
        log.debug("createVmContainer scheduled. OperationHandle Info: {}", oh.toString());

        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,
            Long.valueOf(this.providerTimeouts.getCreateVmContainerTimeoutMs()));
        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            // If the outcome is already complete, whenComplete runs this handler at once on the
            // calling thread. The provider callback registered above must therefore be in place
            // before this line, and the same order holds in every asynchronous method below.
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        // The returned id is the same operation id the completion handler reports with.
        return oh.getOperationId();
    }

    /**
     * Submits an asynchronous request to clone a single desktop endpoint from a
     * template.
     *
     * @param provSpec      provisioning spec to clone the templateSpec and 
     *                      the new template container
     * @param singleCloneCreationSpec     provisioning spec for creating this single clone
     * @param imageType     image type of the clone
     * @param callback      client callback to handle the operation outcome
     */
    @Override
    public String cloneVM(CloneProvisioningSpec provSpec, SingleCloneCreationSpec singleCloneCreationSpec,
            ImageType imageType, CpeAction.ProviderCompletionCallback callback) {
        CloneVmRequest request = RequestBuilder.buildCloneVmRequest(provSpec, singleCloneCreationSpec, imageType);
        OperationHandle<CreateVmResourceResponse> oh = this.vmOps.clone(request);
        log.debug("cloneVM scheduled. OperationHandle Info: {}", oh.toString());

        // Set the initial callback immediately after clone is initiated
        boolean isFullClone = CloneDiskType.FULL_DISK.equals(provSpec.cloneDiskType);
        // The timeout is passed in milliseconds. A full clone gets its own clone timeout, chosen
        // by isFullClone.
        this.callbackHelper.setProviderCallback(oh, callback,
            Long.valueOf(this.providerTimeouts.getCloneVmTimeoutMs(isFullClone)));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        return oh.getOperationId();
    }

    /**
     * Initiates an asynchronous request to delete a desktop endpoint in the
     * template container.
     *
     * @param deleteSpec    deletion spec containing the VMs or container
     * @param cloneIndex    VM index in the specified template container
     * @param callback      client callback to handle the operation outcome
     */
    @Override
    public String deleteVM(CloneDeleteSpec deleteSpec, int cloneIndex,
            CpeAction.ProviderCompletionCallback callback) {
        // The clone index selects which VM of the delete spec this request targets.
        DeleteVmRequest request = RequestBuilder.buildDeleteVmRequest(deleteSpec, cloneIndex);
        OperationHandle<VmOpsResponse> oh = this.vmOps.delete(request);
        log.debug("deleteVM scheduled. OperationHandle Info: {}", oh.toString());

        // Set the initial callback immediately after VM deletion is initiated
        this.callbackHelper.setProviderCallback(oh, callback,
                        Long.valueOf(this.providerTimeouts.getDeleteVmTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        return oh.getOperationId();
    }

    @Override
    public String moveVM(VmInfoSpec infoSpec, int cloneIndex, TemplateSpec templateSpec,
            CpeAction.ProviderCompletionCallback callback) {
        log.info("GenericProviderSubsystem: moveVM called");
        // Fails on every call before any request is sent, so the callback is never invoked for a
        // move.
        throw new UnsupportedOperationException("moveVM is not supported in GenericProviderSubsystem");
    }

    @Override
    public String deleteVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback) {
        DeleteContainerRequest dpcr = RequestBuilder.buildDeleteContainerRequest(templateSpec);
        OperationHandle<ProviderOpsResponse> oh = this.providerOps.deleteContainers(dpcr);
        log.debug("deleteVmContainer scheduled. OperationHandle Info: {}", oh.toString());

        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,
                        Long.valueOf(this.providerTimeouts.getDeleteVmContainerTimeoutMs()));
        
        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        return oh.getOperationId();
    }

    @Override
    public String powerOnVM(ClonePowerSpec powerSpec, int cloneIndex,
            CpeAction.ProviderCompletionCallback callback) {
        // Power on, off, shutdown, restart and reset all build the same power request. They differ
        // only in the VM operation called and the timeout used.
        VmPowerRequest request = RequestBuilder.buildVmPowerRequest(powerSpec, cloneIndex);
        OperationHandle<VmOpsResponse> oh = this.vmOps.powerOn(request);
        log.debug("powerOnVM scheduled. OperationHandle Info: {}", oh.toString());
        
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getPowerOnVmTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        return oh.getOperationId();
    }

    @Override
    public String powerOffVM(ClonePowerSpec powerSpec, int cloneIndex, 
            CpeAction.ProviderCompletionCallback callback) {
        VmPowerRequest request = RequestBuilder.buildVmPowerRequest(powerSpec, cloneIndex);
        OperationHandle<VmOpsResponse> oh = this.vmOps.powerOff(request);
        log.debug("powerOffVM scheduled. OperationHandle Info: {}", oh.toString());
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getPowerOffVmTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        return oh.getOperationId();
    }

    @Override
    public String shutdownVM(ClonePowerSpec powerSpec, int cloneIndex,
            CpeAction.ProviderCompletionCallback callback) {
        VmPowerRequest request = RequestBuilder.buildVmPowerRequest(powerSpec, cloneIndex);
        OperationHandle<VmOpsResponse> oh = this.vmOps.shutDown(request);
        log.debug("shutdownVM scheduled. OperationHandle Info: {}", oh.toString());
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getShutdownVmTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });
        return oh.getOperationId();
    }

    @Override
    public String restartVM(ClonePowerSpec powerSpec, int cloneIndex,
            CpeAction.ProviderCompletionCallback callback) {
        VmPowerRequest request = RequestBuilder.buildVmPowerRequest(powerSpec, cloneIndex);
        OperationHandle<VmOpsResponse> oh = this.vmOps.restart(request);
        log.debug("restartVM scheduled. OperationHandle Info: {}", oh.toString());
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getRestartVmTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });
        return oh.getOperationId();
    }

    /**
     * Reset a clone. 
     */
    @Override
    public String resetVM(ClonePowerSpec powerSpec, int cloneIndex,
            CpeAction.ProviderCompletionCallback callback) {
        VmPowerRequest request = RequestBuilder.buildVmPowerRequest(powerSpec, cloneIndex);
        OperationHandle<VmOpsResponse> oh = this.vmOps.reset(request);
        log.debug("resetVM scheduled. OperationHandle Info: {}", oh.toString());
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getResetVmTimeoutMs()));
        
        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });
        return oh.getOperationId();
    }

    /**
     * Retrieves details of a single desktop endpoint, waiting for the operation
     * to complete.
     *
     * @param infoSpec     VM info spec
     * @param cloneIndex   clone index of the VM
     * @see com.solbevo.daas.cloneprep.providersubsystem.IProviderSubsystem#getVMInfo(VmInfoSpec, int)
     */
    @Override
    public VmInfo getVMInfo(VmInfoSpec infoSpec, int cloneIndex) throws ProviderException {
        GetVmRequest request = RequestBuilder.buildGetVmRequest(infoSpec, cloneIndex);
        OperationHandle<GetVmResponse> oh = this.vmOps.get(request);
        log.debug("getVMInfo scheduled. OperationHandle Info: {}", oh.toString());
        // Blocks the calling thread until the provider finishes. The cast assumes the outcome of a
        // get request is a GetVmResponse.
        GetVmResponse outcome = (GetVmResponse) waitForCompletion(oh);
        // Any status other than SUCCEEDED is turned into an exception built from the operation id,
        // the status and the provider's exception, and that exception is thrown to the caller.
        if (outcome.getStatus() != OperationStatus.SUCCEEDED) {
            throw this.callbackHelper.buildGenericException(oh.getOperationId(), outcome.getStatus(),
                    outcome.getException());
        }
        
        log.debug("getVMInfo succeeded. OperationOutcomeItems: {}", outcome.getItems());
        VmInfo cpVmInfo = new VmInfo();
        // Null or empty items yield a default VmInfo, not null. When several items come back, each
        // overwrites the last, so only the final item is returned.
        if (outcome.getItems() != null) {
            for (ItemOutcome<com.solbevo.vdi.provider.api.model.response.VmInfo> item : outcome.getItems()) {
                com.solbevo.vdi.provider.api.model.response.VmInfo info = item.getResult();
                cpVmInfo = ResponseBuilder.buildVmInfo(info);
                log.debug("getVMInfo succeeded. VmInfo: {}", cpVmInfo);
            }
        }
        return cpVmInfo;
    }

    @Override
    public String revertSnapshot(VmInfoSpec vmInfoSpec, int cloneIndex, VmResourceInfo.VmSnapshotSpec snapshotSpec,
            CpeAction.ProviderCompletionCallback callback) {
        RevertVmSnapshotRequest request = RequestBuilder.buildRevertVmSnapshotRequest(vmInfoSpec, cloneIndex, snapshotSpec);
        OperationHandle<VmOpsResponse> oh = this.vmOps.revertSnapshot(request);
        log.debug("revertSnapshot scheduled. OperationHandle Info: {}", oh.toString());
        
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getRevertSnapshotTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });
        
        return oh.getOperationId();
    }

    /**
     * Creates a snapshot of the VM.
     */
    @Override
    public String createSnapshot(VmInfoSpec vmInfoSpec, int vmIndex, String snapshotName,
            CpeAction.ProviderCompletionCallback callback) {

        CreateVmSnapshotRequest request = RequestBuilder.buildCreateVmSnapshotRequest(vmInfoSpec, vmIndex, snapshotName);

        OperationHandle<CreateVmResourceResponse> oh = this.vmOps.createSnapshot(request);
        log.debug("createSnapshot scheduled. OperationHandle Info: {}", oh.toString());

        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getCreateSnapshotTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        return oh.getOperationId();
    }

    /**
     * Deletes all the snapshots of the VM.
     */
    @Override
    public String deleteAllSnapshots(VmInfoSpec vmInfoSpec, int vmIndex, CpeAction.ProviderCompletionCallback callback) {

        DeleteVmSnapshotRequest request = RequestBuilder.buildDeleteAllSnapshotsRequest(vmInfoSpec, vmIndex);

        OperationHandle<VmOpsResponse> oh = this.vmOps.deleteSnapshot(request);
        log.debug("deleteAllSnapshots scheduled. OperationHandle Info: {}", oh.toString());

        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,Long.valueOf(this.providerTimeouts.getDeleteAllSnapshotsTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });

        return oh.getOperationId();
    }

    @Override
    public String updateVtpm(VmInfoSpec vmInfoSpec, int vmIndex, boolean enableVtpm,
            CpeAction.ProviderCompletionCallback callback) {
        UpdateVmRequest request = RequestBuilder.buildUpdateVmRequest(vmInfoSpec, vmIndex, enableVtpm);
        OperationHandle<VmOpsResponse> oh = this.vmOps.update(request);
        log.debug("updateVtpm scheduled. OperationHandle Info: {}", oh.toString());
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback, Long.valueOf(this.providerTimeouts.getUpdateVMTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });
        return oh.getOperationId();
    }

    @Override
    public String createTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback) {
        CreateTemplateRequest ctr = RequestBuilder.buildCreateTemplateRequest(templateVmSpec);
        OperationHandle<CreateResourcesResponse> oh = this.providerOps.createTemplates(ctr);
        log.debug("createTemplate scheduled. OperationHandle Info: {}", oh.toString());

        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback,
                        Long.valueOf(this.providerTimeouts.getCreateTemplateTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });
        
        return oh.getOperationId();
    }

    @Override
    public String deleteTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback) {
        DeleteTemplateRequest dtr = RequestBuilder.buildDeleteTemplateRequest(templateVmSpec);
        OperationHandle<ProviderOpsResponse> oh = this.providerOps.deleteTemplates(dtr);
        log.debug("deleteTemplate scheduled. OperationHandle Info: {}", oh.toString());
        // Set the callback for handling the operation outcome.
        this.callbackHelper.setProviderCallback(oh, callback, Long.valueOf(this.providerTimeouts.getDeleteTemplateTimeoutMs()));

        // Always set the callback for handling the operation outcome.
        oh.getOutcome().whenComplete((response, ex) -> {
            this.callbackHelper.handleResponse(oh.getOperationId(), response, ex);
        });
        
        return oh.getOperationId();
    }

    @Override
    public String getVersion() {
        // A fixed string, whatever the connected provider is.
        return "0.0.0";
    }

    /*
     * Private methods
     */

    private OperationOutcome waitForCompletion(OperationHandle<?> operationHandle) {

        OperationOutcome outcome = null;
        try {
            // get() waits without a time limit here. The asynchronous methods above instead hand a
            // timeout to callbackHelper.
            outcome = (OperationOutcome) operationHandle.getOutcome().get();
            log.debug("Operation Status: {}", outcome.getStatus());
        } catch (Exception e) {
            // An interruption stays set on the thread; the failure (or an exceptionally completed
            // outcome) reaches the caller as the cause of a CPAssertException.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            log.error("Failed to wait for outcome : {}", e);
            throw new CPAssertException("Failed to wait for the operation outcome", e);
        }

        // Also covers an outcome that completed normally with a null value.
        if (outcome == null) {
            throw new CPAssertException("OperationOutcome is null");
        }

        return outcome;
    }
}
