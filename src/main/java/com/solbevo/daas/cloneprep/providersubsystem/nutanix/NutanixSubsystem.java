/*
 * Carries out clone prep VM operations on Nutanix Prism through one NutanixClient, opened at
 * construction and closed by shutdown. Each lifecycle method turns its spec into a driver template
 * and VM description with NutanixParamBuilder, then starts an asynchronous client task. It hands
 * that task to report, which registers the callback with CallbackTimeoutHandler, returns the task
 * uuid at once, and builds a ProviderTaskResult when the task completes. Driver errors, whether
 * thrown directly or wrapped in a CompletionException, pass through toException, which maps the
 * client's error code to a Fault.FaultType. Move and template operations throw
 * UnsupportedOperationException.
 */
package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.action.cpe.CpeAction;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.providersubsystem.CallbackTimeoutHandler;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderSubsystem;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskResult;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.NutanixClient;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.NutanixClientException;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.NutanixTask;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.VmTemplateNutanix;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;

/**
 * IProviderSubsystem for Nutanix Prism. VMs are found by name within the category of their
 * template (key: the pool container name, value: the container name, as NutanixParamBuilder
 * builds them), or by MOID (the Prism uuid) when the spec has one. Every asynchronous call reports
 * its outcome once through the action's callback, with the result's uuid as data (the new VM for
 * a clone, the snapshot for a snapshot).
 */
public class NutanixSubsystem implements IProviderSubsystem {
    private static final CPLogger log = new CPLogger(NutanixSubsystem.class);

    /**
     * Kept from the connection spec only for getServiceUrl and the shutdown log line.
     */
    private final String serviceUrl;
    private final NutanixClient client;
    /**
     * One capabilities instance per subsystem, returned unchanged by getHypervisorCapabilities.
     */
    private final IProviderCapabilities capabilities = new NutanixProviderCapabilities();

    public NutanixSubsystem(ProviderConfig.ProviderConnectionSpec connSpec) {
        this.serviceUrl = connSpec.providerConnId.urlEndPoint;
        this.client = NutanixClient.connect(NutanixParamBuilder.buildProviderAccessNutanix(connSpec));
    }

    @Override
    public String getServiceUrl() {
        return serviceUrl;
    }

    @Override
    public IProviderCapabilities getHypervisorCapabilities() {
        return capabilities;
    }

    @Override
    public Object getDiscoveryOperations() {
        // Discovery and VM operations both expose the same client object, which shutdown closes.
        return client;
    }

    @Override
    public Object getVmOperations() {
        return client;
    }

    @Override
    public String powerOnVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback) {
        // The five power methods differ only in the PowerAction they pass to power, and all share
        // one reporting path.
        return power(powerSpec, cloneIndex, NutanixClient.PowerAction.ON, callback);
    }

    @Override
    public String powerOffVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback) {
        return power(powerSpec, cloneIndex, NutanixClient.PowerAction.OFF, callback);
    }

    @Override
    public String shutdownVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback) {
        return power(powerSpec, cloneIndex, NutanixClient.PowerAction.ACPI_SHUTDOWN, callback);
    }

    @Override
    public String restartVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback) {
        return power(powerSpec, cloneIndex, NutanixClient.PowerAction.ACPI_REBOOT, callback);
    }

    @Override
    public String resetVM(ClonePowerSpec powerSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback) {
        return power(powerSpec, cloneIndex, NutanixClient.PowerAction.RESET, callback);
    }

    /**
     * The image type only decides whether the source's snapshot (versionId) is cloned:
     * TEMPLATE_VM and TEMPLATE_VM_WITH_SNAPSHOT clone from the template's snapshot.
     */
    @Override
    public String cloneVM(CloneProvisioningSpec provSpec, SingleCloneCreationSpec singleCloneCreationSpec,
                          ImageType imageType, CpeAction.ProviderCompletionCallback callback) {
        // Any other image type gives false, including null, since == is used.
        boolean isCloneFromTemplate = imageType == ImageType.TEMPLATE_VM || imageType == ImageType.TEMPLATE_VM_WITH_SNAPSHOT;
        VmTemplateNutanix template = NutanixParamBuilder.buildVmTemplateNutanix(provSpec, singleCloneCreationSpec, isCloneFromTemplate);
        // The returned string is the task uuid, not the new VM's uuid; the VM's uuid arrives later
        // as result.data in the callback.
        return report("cloneVM", client.cloneVm(template, NutanixParamBuilder.buildVmInfo(singleCloneCreationSpec)), callback);
    }

    @Override
    public String deleteVM(CloneDeleteSpec deleteSpec, int cloneIndex, CpeAction.ProviderCompletionCallback callback) {
        // A null templateSpec becomes a null template through template(), and the VM is then
        // described only by the delete spec and the clone index.
        return report("deleteVM", client.deleteVm(template(deleteSpec.templateSpec),
                NutanixParamBuilder.buildVmInfo(deleteSpec, cloneIndex)), callback);
    }

    @Override
    public String moveVM(VmInfoSpec infoSpec, int cloneIndex, TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback) {
        // The exception reaches the caller directly, and the callback is never invoked.
        throw new UnsupportedOperationException("moveVM is not supported in NutanixSubsystem");
    }

    @Override
    public String createVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback) {
        VmTemplateNutanix template = NutanixParamBuilder.buildVmTemplateNutanix(templateSpec);
        // If validation fails, isValid has already called the callback's onFailure, no client task
        // is started, and null is returned in place of a task uuid.
        return isValid(template, callback) ? report("createVmContainer", client.createCategory(template), callback) : null;
    }

    @Override
    public String deleteVmContainer(TemplateSpec templateSpec, CpeAction.ProviderCompletionCallback callback) {
        VmTemplateNutanix template = NutanixParamBuilder.buildVmTemplateNutanix(templateSpec);
        return isValid(template, callback) ? report("deleteVmContainer", client.deleteCategory(template), callback) : null;
    }

    @Override
    public VmInfo getVMInfo(VmInfoSpec infoSpec, int cloneIndex) throws ProviderException {
        try {
            // getVm is synchronous, unlike the task-based methods, so its client exception is
            // caught here and given the same fault mapping that report uses.
            return toVmInfo(client.getVm(template(infoSpec.templateSpec), vmInfo(infoSpec, cloneIndex)));
        } catch (NutanixClientException e) {
            throw toException(e);
        }
    }

    @Override
    public List<VmInfo> listVMs(TemplateSpec templateSpec) {
        List<VmInfo> vms = new ArrayList<>();
        // Client exceptions are not converted here, unlike in getVMInfo. The result is a new
        // mutable list holding one entry per VM the client returns.
        client.listVms(NutanixParamBuilder.buildVmTemplateNutanix(templateSpec)).forEach(vm -> vms.add(toVmInfo(vm)));
        return vms;
    }

    /**
     * On Nutanix the snapshot is named by its id, carried in snapshotSpec.snapshotName.
     */
    @Override
    public String revertSnapshot(VmInfoSpec vmInfoSpec, int cloneIndex, VmResourceInfo.VmSnapshotSpec snapshotSpec,
                                 CpeAction.ProviderCompletionCallback callback) {
        // A null snapshotSpec sends a null snapshot id to the builder.
        String snapshotId = snapshotSpec != null ? snapshotSpec.snapshotName : null;
        return report("revertSnapshot", client.revertSnapshot(template(vmInfoSpec.templateSpec),
                NutanixParamBuilder.buildVmInfoWithSnapshotId(vmInfoSpec, cloneIndex, snapshotId)), callback);
    }

    @Override
    public String createSnapshot(VmInfoSpec vmInfoSpec, int vmIndex, String snapshotName, CpeAction.ProviderCompletionCallback callback) {
        // The VM is found through vmInfo, which prefers the MOID when one exists at that index.
        // revertSnapshot, power, clone and delete always use buildVmInfo instead.
        return report("createSnapshot", client.createSnapshot(template(vmInfoSpec.templateSpec),
                vmInfo(vmInfoSpec, vmIndex), snapshotName), callback);
    }

    @Override
    public String deleteAllSnapshots(VmInfoSpec vmInfoSpec, int vmIndex, CpeAction.ProviderCompletionCallback callback) {
        return report("deleteAllSnapshots", client.deleteAllSnapshots(template(vmInfoSpec.templateSpec),
                vmInfo(vmInfoSpec, vmIndex)), callback);
    }

    @Override
    public String updateVtpm(VmInfoSpec vmInfoSpec, int vmIndex, boolean enableVtpm, CpeAction.ProviderCompletionCallback callback) {
        return report("updateVtpm", client.setVtpm(template(vmInfoSpec.templateSpec),
                vmInfo(vmInfoSpec, vmIndex), enableVtpm), callback);
    }

    /**
     * Nutanix primes to a snapshot, not to a template (NutanixProviderCapabilities.isPrimeToTemplate).
     */
    @Override
    public String createTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback) {
        // Throws at once without touching the callback.
        throw new UnsupportedOperationException("createTemplate is not supported in NutanixSubsystem");
    }

    @Override
    public String deleteTemplate(TemplateVmSpec templateVmSpec, CpeAction.ProviderCompletionCallback callback) {
        throw new UnsupportedOperationException("deleteTemplate is not supported in NutanixSubsystem");
    }

    @Override
    public String getVersion() {
        return client.getVersion();
    }

    @Override
    public void shutdown() {
        log.debug("NutanixSubsystem is shutting down for {}", serviceUrl);
        // The same client was handed out by getDiscoveryOperations and getVmOperations, so holders
        // of those references lose it too.
        client.close();
    }

    /**
     * Maps the driver's VM onto the clone prep VmInfo; each NIC becomes a network (subnet name and
     * uuid, MAC).
     */
    static VmInfo toVmInfo(com.vmware.horizon.sg.clouddriver.base.model.VmInfo vm) {
        VmInfo info = new VmInfo();
        info.name = vm.getComputerName();
        info.moid = vm.getId();
        // States are matched by constant name, so each driver power state needs a
        // VmInfo.PowerState constant of the same name, or valueOf throws IllegalArgumentException.
        // A null state maps to UNKNOWN.
        info.powerState = vm.getPowerState() == null ? VmInfo.PowerState.UNKNOWN : VmInfo.PowerState.valueOf(vm.getPowerState().name());
        info.networks = new ArrayList<>();
        // One network entry per NIC, in the driver's order; a VM with no NICs gets an empty list.
        for (com.vmware.horizon.sg.clouddriver.base.model.VmInfo.Nic nic : vm.getNics()) {
            VmInfo.Network network = new VmInfo.Network();
            network.name = nic.getSubnetName();
            network.moid = nic.getSubnetUuid();
            network.mac = nic.getMacAddress();
            info.networks.add(network);
        }
        return info;
    }

    private String power(ClonePowerSpec powerSpec, int cloneIndex, NutanixClient.PowerAction action,
                         CpeAction.ProviderCompletionCallback callback) {
        // The label includes the action's string form, so log lines tell the five power calls
        // apart.
        return report("power " + action, client.setPowerState(template(powerSpec.templateSpec),
                NutanixParamBuilder.buildVmInfo(powerSpec, cloneIndex), action), callback);
    }

    /**
     * Hands the task's outcome to the callback when it completes, as CallbackHelper does for the
     * generic provider: the callback is watched by CallbackTimeoutHandler until then.
     */
    private String report(String operation, NutanixTask task, CpeAction.ProviderCompletionCallback callback) {
        log.debug("{} scheduled. Task: {}", operation, task.getUuid());
        if (callback != null) {
            // The callback is registered before the completion handler is attached, so the
            // isRegistered check below can find it whenever the handler runs.
            CallbackTimeoutHandler.getInstance().addCallback(callback);
        }
        // On success, id is the task uuid and data is the value the task completed with. On
        // failure, data stays unset and the exception carries the mapped fault type.
        task.getCompletion().whenComplete((uuid, ex) -> {
            ProviderTaskResult result = new ProviderTaskResult();
            result.id = task.getUuid();
            if (ex == null) {
                result.status = ProviderTaskStatus.Success;
                result.data = uuid;
            } else {
                result.status = ProviderTaskStatus.Error;
                // toException unwraps a CompletionException, so the fault type comes from the
                // client exception inside it.
                result.exception = toException(ex);
                result.message = result.exception.getMessage();
                log.error("{} failed. Task: {}, error: {}", operation, task.getUuid(), result.message);
            }
            // With no callback the outcome is only logged; a failure has already been logged at
            // error level above.
            if (callback == null) {
                log.debug("{} done without a callback. Task: {}, status: {}", operation, task.getUuid(), result.status);
                return;
            }
            // The callback leaves the timeout handler before it is invoked. If the handler no
            // longer holds it, invoke still runs.
            if (CallbackTimeoutHandler.getInstance().isRegistered(callback)) {
                CallbackTimeoutHandler.getInstance().removeCallback(callback);
            }
            callback.invoke(result);
        });
        // Returned at once, usually before the callback fires.
        return task.getUuid();
    }

    /**
     * A container is a category value: its key and value (template id and name) must be set.
     */
    private static boolean isValid(VmTemplateNutanix template, CpeAction.ProviderCompletionCallback callback) {
        try {
            // A failure is reported through onFailure, not invoke, with no task id because no task
            // was started. It is marked as a parameter validation fault.
            NutanixInputValidator.validate(template);
            return true;
        } catch (ClonePrepInvalidParamFault e) {
            NutanixException exception = new NutanixException(e.getMessage(), e);
            exception.setFaultType(Fault.FaultType.GENERIC_PARAM_VALIDATION_FAULT);
            if (callback != null) {
                callback.onFailure(ProviderTaskStatus.Error, exception);
            }
            return false;
        }
    }

    private static VmTemplateNutanix template(TemplateSpec templateSpec) {
        // Tolerates null, so operations without a template spec still reach the client with a null
        // template.
        return templateSpec == null ? null : NutanixParamBuilder.buildVmTemplateNutanix(templateSpec);
    }

    private static com.vmware.horizon.sg.clouddriver.base.model.VmInfo vmInfo(VmInfoSpec infoSpec, int index) {
        // The MOID is used only when the array exists, the index is below its length and the entry
        // is non-null. For example, a vmMOIDs array of length 2 with index 3 falls back to
        // buildVmInfo.
        boolean hasMoid = infoSpec.vmMOIDs != null && index < infoSpec.vmMOIDs.length && infoSpec.vmMOIDs[index] != null;
        return hasMoid ? NutanixParamBuilder.buildVmInfoWithMoid(infoSpec, index) : NutanixParamBuilder.buildVmInfo(infoSpec, index);
    }

    private static NutanixException toException(Throwable t) {
        // Only one level of CompletionException is unwrapped; a CompletionException without a
        // cause is itself kept as the cause.
        Throwable cause = t instanceof CompletionException && t.getCause() != null ? t.getCause() : t;
        NutanixException exception = new NutanixException(cause.getMessage(), cause);
        if (cause instanceof NutanixClientException clientException) {
            // The switch expression must cover every error code to compile, so a new code in the
            // client enum needs a mapping here. Exceptions other than NutanixClientException get
            // no fault type set here.
            exception.setFaultType(switch (clientException.getErrorCode()) {
                case NOT_FOUND -> Fault.FaultType.ENTITY_NOT_FOUND;
                case INVALID_ARGUMENT -> Fault.FaultType.GENERIC_PARAM_VALIDATION_FAULT;
                case INVALID_STATE -> Fault.FaultType.INVALID_STATE;
                case CONFLICT -> Fault.FaultType.CAPACITY_PROVIDER_FAULT_FATAL;
            });
        }
        return exception;
    }
}
