package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.action.cpe.CpeAction;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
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
 * One connection to one provider: the VM, snapshot, container and template operations of its
 * IProviderSubsystem and the discovery queries of its IProviderDiscovery. Methods that take a
 * ProviderCompletionCallback report their outcome through that callback.
 */
public interface IProviderConnection extends IProviderDiscovery {
    ProviderConfig.ProviderConnectionSpec getProviderConnectionSpec();

    IProviderSubsystem getProviderSubsystem();

    /**
     * Null for a provider type that has no discovery implementation (the generic provider).
     */
    IProviderDiscovery getProviderDiscovery();

    String getServiceUrl();

    IProviderCapabilities getHypervisorCapabilities();

    Object getDiscoveryOperations();

    Object getVmOperations();

    String powerOnVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String powerOffVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String shutdownVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String restartVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String resetVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String cloneVM(CloneProvisioningSpec provSpec, SingleCloneCreationSpec singleCloneCreationSpec, ImageType imageType, CpeAction.ProviderCompletionCallback callback);

    String deleteVM(CloneDeleteSpec deleteSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback);

    String moveVM(VmInfoSpec infoSpec, int cloneIndex, TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback);

    String createVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback);

    /**
     * Synchronous: the result is returned and a failure is thrown.
     */
    VmInfo getVMInfo(VmInfoSpec infoSpec, int cloneIndex) throws ProviderException;

    String deleteVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback);

    /**
     * Synchronous; takes no callback.
     */
    List<VmInfo> listVMs(TemplateSpec templateSpec);

    String revertSnapshot(VmInfoSpec vmInfoSpec, int cloneIndex, VmResourceInfo.VmSnapshotSpec snapshotSpec, CpeAction.ProviderCompletionCallback callback);

    String createSnapshot(VmInfoSpec vmInfoSpec, int vmIndex, String snapshotName, CpeAction.ProviderCompletionCallback callback);

    String deleteAllSnapshots(VmInfoSpec vmInfoSpec, int vmIndex, CpeAction.ProviderCompletionCallback callback);

    String updateVtpm(VmInfoSpec vmInfoSpec, int vmIndex, boolean enableVtpm, CpeAction.ProviderCompletionCallback callback);

    String createTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback);

    String deleteTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback);

    String getVersion();

    /**
     * Shuts down the subsystem; called when the connection is unregistered and on factory shutdown.
     */
    void shutdown();
}
