/*
 * Declares the operations a provider implementation offers: power, clone, delete, move, container,
 * snapshot, vTPM and template changes, plus version and service URL queries. ProviderConnection
 * forwards each method one-to-one to an implementation chosen by provider type, and passes
 * arguments, callback and return value through unchanged. Only getVMInfo and listVMs answer
 * directly. The other VM, snapshot, template and container operations also take a
 * ProviderCompletionCallback. getVersion is called while a ProviderConnection is being built,
 * before the connection is handed out.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.action.cpe.CpeAction;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

import java.util.List;

/**
 * VM, snapshot and container operations against one provider. Methods that take a
 * ProviderCompletionCallback report their outcome through that callback rather than through the
 * return value.
 */
public interface IProviderSubsystem {
    String getServiceUrl();

    IProviderCapabilities getHypervisorCapabilities();

    /**
     * Typed as Object, so a caller must know the implementation's concrete type to use the result.
     * getVmOperations below is the same.
     */
    Object getDiscoveryOperations();

    Object getVmOperations();

    /**
     * The five power methods share one signature: the power spec, an int cloneIndex and the
     * callback.
     */
    String powerOnVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String powerOffVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String shutdownVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String restartVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String resetVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    /**
     * The only callback operation without an int index, and the only one that also takes an
     * ImageType.
     */
    String cloneVM(CloneProvisioningSpec provSpec, SingleCloneCreationSpec singleCloneCreationSpec, ImageType imageType, CpeAction.ProviderCompletionCallback callback);

    String deleteVM(CloneDeleteSpec deleteSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String moveVM(VmInfoSpec infoSpec, int cloneIndex, TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback);

    String createVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback);

    /**
     * Synchronous, unlike the callback methods: the result is returned directly and failure is
     * thrown as ProviderException.
     */
    VmInfo getVMInfo(VmInfoSpec infoSpec, int cloneIndex) throws ProviderException;

    String deleteVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback);

    /**
     * Also synchronous and takes no callback.
     */
    List<VmInfo> listVMs(TemplateSpec templateSpec);

    String revertSnapshot(VmInfoSpec vmInfoSpec, int cloneIndex, VmResourceInfo.VmSnapshotSpec snapshotSpec, CpeAction.ProviderCompletionCallback callback);

    /**
     * The index here is named vmIndex, as in the next two methods, where the earlier methods call
     * it cloneIndex.
     */
    String createSnapshot(VmInfoSpec vmInfoSpec, int vmIndex, String snapshotName, CpeAction.ProviderCompletionCallback callback);

    String deleteAllSnapshots(VmInfoSpec vmInfoSpec, int vmIndex, CpeAction.ProviderCompletionCallback callback);

    String updateVtpm(VmInfoSpec vmInfoSpec, int vmIndex, boolean enableVtpm, CpeAction.ProviderCompletionCallback callback);

    String createTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback);

    String deleteTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback);

    /**
     * ProviderConnection's constructor passes this result, together with the provider type, to
     * ProviderVersionValidator.validateMinimumVersionSupport.
     */
    String getVersion();

    /**
     * Called by ProviderConnection when its version check fails, and by
     * ProviderConnection.shutdown().
     */
    void shutdown();
}
