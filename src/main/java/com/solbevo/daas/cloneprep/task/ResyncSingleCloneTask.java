/*
 * Resyncs one clone by replacing it with a surrogate VM built from the new master. It looks up the
 * existing clone in the pool container and queues a delete sub-task if the clone is found. On the
 * ClonePrep path it then resets the AD computer account. It creates the surrogate under the same
 * name, reads the surrogate back to fill a resync context, updates vTPM, and powers it on. build()
 * picks the ClonePrep or SysPrep sequence from the guest customization spec. Actions pass data
 * through fields set in pre- and post-action callbacks, such as the password and DC name read
 * later when the context is built and the progress state returned by getProgressState.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.ExecuteMultipleTasksAction;
import com.solbevo.daas.cloneprep.action.ResetAdDomainAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateCloneAction;
import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.ListVmAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOnVmAction;
import com.solbevo.daas.cloneprep.action.cpe.UpdateVtpmAction;
import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.common.progress.ProgressReportHandler;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.common.util.InputSpecUtil;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneProgress;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.NoOpTask;
import com.solbevo.daas.cloneprep.workflowengine.ServiceEndPoint;
import com.solbevo.daas.cloneprep.workflowengine.SingleCloneTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResyncSingleCloneTask extends SingleCloneTask {

    private static final CPLogger logger = new CPLogger(ResyncSingleCloneTask.class);

    private final IProviderConnection providerConnection;

    private final CloneResyncSpec resyncSpec;

    private final SingleCloneResyncSpec singleCloneResyncSpec;

    /**
     * Set by the ResyncVMs list callback when any listed VM has this clone's name; stays false
     * otherwise.
     */
    private boolean cloneInResyncContainer;

    /**
     * Set when a VM in the PoolVMs container has the clone's name; the scan stops at the first
     * match.
     */
    private boolean cloneInPoolContainer;

    /**
     * Progress reported to callers: QUEUED at construction, RUNNING once a lookup callback runs,
     * CUSTOMIZING after the surrogate's info is read.
     */
    private ProgressReportHandler.CloneStatus resyncProgressState;

    /**
     * One context object filled in place by buildResyncCloneCxt and handed out by getCloneContext
     * on every call.
     */
    private final CloneProgress.CloneContext.ResyncCloneContext resyncCloneCxt;

    /**
     * Decides the action sequence in build() and whether AD data goes into the resync context.
     */
    private final boolean useClonePrep;

    /**
     * Always false in this class; it is passed to the computer-account password generator.
     */
    private final boolean isLinuxOs;

    /**
     * Generated in the reset-account pre-action and later copied into the AD context. For the
     * context to carry it, the reset must run before the surrogate-info callback.
     */
    private String machinePassword;

    /**
     * Domain controller the reset action connected to, captured in its post-action; null until
     * that runs.
     */
    private String preferredDcName;

    private VmInfo surrogateVmData;

    private ExecuteMultipleTasksAction dynamicActionPreCreateSurrogate;

    // If some older clones are found in the original pool, we need to delete those
    // older clones, before launching build to re-sync those clones.
    private ExecuteMultipleTasksAction dynamicActionResyncVmCleanup;

    public ResyncSingleCloneTask(final Request request, final IProviderConnection providerConnection,
            final CloneResyncSpec resyncSpec, final SingleCloneResyncSpec singleCloneResyncSpec) throws CPException {
        super(request, singleCloneResyncSpec.cloneUUID);

        Assert.notNull(providerConnection, "providerConnection is null");
        this.providerConnection = providerConnection;

        Assert.notNull(resyncSpec, "CloneResyncSpec is null");
        this.resyncSpec = resyncSpec;

        Assert.notNull(singleCloneResyncSpec, "singleCloneResyncSpec is null");
        this.singleCloneResyncSpec = singleCloneResyncSpec;

        // Evaluated before build() runs because build() branches on it.
        this.useClonePrep = InputSpecUtil.isClonePrepCustomization(resyncSpec.guestCustSpec);
        this.isLinuxOs = false;

        resyncProgressState  = ProgressReportHandler.CloneStatus.QUEUED;
        resyncCloneCxt = new CloneProgress.CloneContext.ResyncCloneContext();

        // build() runs after every field it reads is set; the cleanup action that the lookup
        // callback appends to is created during this call.
        addActionLinks(build());

        // Keyed on this clone's UUID, so the lock is per clone, unlike the parent task's lock on
        // the master VM.
        LockManager.InterTaskLock lock = LockManager.createSingleCloneCpeOperationLock(cloneUuid, getClass());
        setCpeInterTaskLock(lock);

        final TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
        // Computed after addActionLinks so the total counts the actions just added.
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        setTaskState(taskDo);
    }

    private ActionLink createActionLinkToListResyncVMs() {
        final TemplateSpec templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec,
                "ResyncVMs");
        final ListVmAction listResyncVMsAction = new ListVmAction(this, providerConnection, templateSpec);

        // Runs after the list action. A null list is treated as a listing failure, and any VM
        // whose name equals the clone name sets cloneInResyncContainer.
        PostActionExecute findCloneInResyncContainer = (inheritAction) -> {
            List<VmInfo> resyncVMs = listResyncVMsAction.getVms();
            if (resyncVMs == null) {
                throw new CPException("Failed to list VMs in ResyncVms container");
            }
            for (VmInfo vm : resyncVMs) {
                if (singleCloneResyncSpec.cloneName.equals(vm.name)) {
                    cloneInResyncContainer = true;
                }
            }
        };

        return new ActionLink(listResyncVMsAction, null, findCloneInResyncContainer, null);
    }

    private ActionLink createActionLinkToListPoolVMs() {
        final TemplateSpec templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec,
                "PoolVMs");
        final ListVmAction listPoolVMsAction = new ListVmAction(this, providerConnection, templateSpec);

        PostActionExecute findCloneInPoolContainer = (inheritAction) -> {
            // The state becomes RUNNING before the null check, so it changes even when the listing
            // then fails.
            resyncProgressState = ProgressReportHandler.CloneStatus.RUNNING;
            List<VmInfo> poolVMs = listPoolVMsAction.getVms();
            if (poolVMs == null) {
                throw new CPException("Failed to list VMs in poolVMs container");
            }
            for (VmInfo vm : poolVMs) {
                if (singleCloneResyncSpec.cloneName.equals(vm.name)) {
                    cloneInPoolContainer = true;
                    break;
                }
            }
        };

        return new ActionLink(listPoolVMsAction, null, findCloneInPoolContainer, null);
    }

    private ActionLink createDynamicActionPreCreateSurrogateLink() throws CPException {
        List<NoOpTask> subTaskList = new ArrayList<>();
        subTaskList.add(new NoOpTask(getRequest()));

        ServiceEndPoint srvEndPoint = new ServiceEndPoint(resyncSpec.providerConnSpec);
        // Seeded with a single NoOpTask and kept in a field so tasks can be appended to it later.
        dynamicActionPreCreateSurrogate = new ExecuteMultipleTasksAction(this,
                subTaskList.toArray(new NoOpTask[subTaskList.size()]), srvEndPoint);

        return new ActionLink(dynamicActionPreCreateSurrogate, null, null, null);
    }

    private ActionLink createActionLinkToResetComputerAccount() {
        // Runs just before the reset. The generated password is handed to the action as its
        // parameter and also stored, so buildResyncCloneCxt can later place it in the AD context.
        PreActionExecute preAction = () -> {
            machinePassword = AdOperation.generateComputerAccountDomainPassword(isLinuxOs);
            return new ResetAdDomainAction.ExecuteParam(machinePassword);
        };

        // Resets the account named by the clone's guest computer name, under the container path
        // taken from the AD connection spec.
        final ResetAdDomainAction resetAdDomainAction = new ResetAdDomainAction(this, resyncSpec.adConnSpec,
                resyncSpec.adConnSpec.containerPath, singleCloneResyncSpec.guestComputerName);

        PostActionExecute postAction = (inheritAction) -> {
            preferredDcName = resetAdDomainAction.getConnectedAdController();
        };

        return new ActionLink(resetAdDomainAction, preAction, postAction, null);
    }

    /**
     * Builds a one-clone provisioning spec. The master is the new master VM, and the target
     * container is PoolVMs. Cluster, networks and compute overrides come from the resync spec. The
     * single clone keeps the old clone's name and per-clone networks, so the surrogate takes the
     * place of the clone it replaces.
     */
    private CloneProvisioningSpec buildProvisioningSpecForSurrogate() {
        CloneProvisioningSpec provSpec = new CloneProvisioningSpec();

        provSpec.masterVmSpec = resyncSpec.newMasterVmSpec;
        provSpec.clusterSpec = resyncSpec.clusterSpec;
        provSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec,
                "PoolVMs");
        provSpec.networkSpecs = resyncSpec.networkSpecs;
        provSpec.computeOrideSpec = resyncSpec.computeOrideSpec;

        // SingleCloneSpec for surrogate creation
        SingleCloneCreationSpec singleCloneCreationSpec = new SingleCloneCreationSpec();
        singleCloneCreationSpec.cloneName = singleCloneResyncSpec.cloneName;

        // Copy network spec to single clone spec
        singleCloneCreationSpec.networkSpecs = singleCloneResyncSpec.networkSpecs;

        provSpec.singleCloneSpecs = new SingleCloneCreationSpec[]{singleCloneCreationSpec};

        provSpec.enableVtpm = resyncSpec.enableVtpm;

        return provSpec;
    }

    private ActionLink constructActionLinkToCreateSurrogateVm() {
        CloneProvisioningSpec provSpec = buildProvisioningSpecForSurrogate();
        // Index 0 is the only entry buildProvisioningSpecForSurrogate creates.
        final CreateCloneAction createCloneAction = new CreateCloneAction(this, providerConnection, provSpec,
                provSpec.singleCloneSpecs[0]);

        return new ActionLink(createCloneAction, null, null, null);
    }

    /**
     * Identifies the clone in PoolVMs by both UUID and name. The same spec serves the old-clone
     * lookup, the surrogate lookup and the vTPM update, which is why the surrogate reuses the
     * clone's name.
     */
    private VmInfoSpec buildVmInfoSpec() {
        VmInfoSpec infoSpec = new VmInfoSpec();
        infoSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec,
                "PoolVMs");
        infoSpec.vmUUIDs = new String[] { singleCloneResyncSpec.cloneUUID };
        infoSpec.vmNames = new String[] { singleCloneResyncSpec.cloneName };
        return infoSpec;
    }

    private ActionLink constructActionLinkToGetResyncVmInfo() {
        final VmInfoSpec vmInfoSpec = buildVmInfoSpec();
        final GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this, providerConnection, vmInfoSpec, 0, false, true);
        final PostActionExecute postAction = (inheritAction) -> {
            resyncProgressState = ProgressReportHandler.CloneStatus.RUNNING;
            // A found VM here is the old clone, still sitting in the pool under the name the
            // surrogate will take.
            boolean vmPresent = !getVmInfoAction.isVMNotFound();
            if (vmPresent) {
                VmInfo vmInfo = getVmInfoAction.getVmInfo();
                // Appends a delete task to the cleanup action created by
                // createDynamicActionResyncVmCleanupLink. That field is assigned during build(),
                // before any callback runs. Because the cleanup action follows this lookup in both
                // sequences, the old VM is removed before the surrogate with the same name is
                // created.
                dynamicActionResyncVmCleanup.addTask(new ResyncCloneDeleteTask(request, providerConnection, resyncSpec, singleCloneResyncSpec, false, vmInfo));
            }
            // In case of VM not found in original pool, dynamicActionResyncVmCleanup contains only NoOpTask.
        };

        return new ActionLink(getVmInfoAction, null, postAction, null);
    }

    private ActionLink constructActionLinkToGetSurrogateVmInfo() {
        final VmInfoSpec vmInfoSpec = buildVmInfoSpec();
        final GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this, providerConnection, vmInfoSpec, 0);
        final PostActionExecute postAction = (inheritAction) -> {
            // Stores the surrogate info and fills the context before switching to CUSTOMIZING. A
            // null info leaves the context unfilled, because buildResyncCloneCxt only logs and
            // returns.
            surrogateVmData = getVmInfoAction.getVmInfo();
            buildResyncCloneCxt(surrogateVmData);
            resyncProgressState = ProgressReportHandler.CloneStatus.CUSTOMIZING;
        };

        return new ActionLink(getVmInfoAction, null, postAction, null);
    }

    /**
     * Fills resyncCloneCxt in steps, with early returns that leave later fields untouched.
     * Example: a surrogate with two NICs yields a two-element network array, each element holding
     * that NIC's moid and MAC in list order.
     */
    private void buildResyncCloneCxt(VmInfo surrogateVmInfo) {

        if (surrogateVmInfo == null) {
            logger.error("Surrogate {} VmInfo for is null. Failed to build resync context", singleCloneResyncSpec.cloneName);
            return;
        }

        resyncCloneCxt.moid = surrogateVmInfo.moid;

        if (surrogateVmInfo.networks == null) {
            logger.error("Surrogate {} network info is null. Failed to set network info in resync context", singleCloneResyncSpec.cloneName);
            return;
        }

        CloneProgress.CloneContext.Network [] cxtNetworks = new CloneProgress.CloneContext.Network[surrogateVmInfo.networks.size()];
        for (int i = 0; i < surrogateVmInfo.networks.size(); i++) {
            cxtNetworks[i] = new CloneProgress.CloneContext.Network();
            cxtNetworks[i].nwMoid = surrogateVmInfo.networks.get(i).moid;
            cxtNetworks[i].mac = surrogateVmInfo.networks.get(i).mac;
        }

        // Only the ClonePrep path runs the reset action that supplies the password and DC name. On
        // the SysPrep path those fields stay null and are not copied.
        if (useClonePrep) {
            CloneProgress.CloneContext.AdContext adContext = new CloneProgress.CloneContext.AdContext();
            adContext.preferredDcName = preferredDcName;
            adContext.machinePassword = machinePassword;
            resyncCloneCxt.adContext = adContext;
        }
        // Networks are assigned last. If the networks list is null, the early return above leaves
        // networks unset while moid is already written.
        resyncCloneCxt.networks = cxtNetworks;
    }

    private ActionLink constructActionLinkToUpdateVtpmOnSurrogateVm() {
        // The spec is rebuilt here only to read enableVtpm from the resync spec.
        CloneProvisioningSpec provSpec = buildProvisioningSpecForSurrogate();
        final UpdateVtpmAction updateVtpmAction = new UpdateVtpmAction(this, providerConnection,
                buildVmInfoSpec(), 0, provSpec.enableVtpm);

        return new ActionLink(updateVtpmAction, null, null, null);
    }

    private ClonePowerSpec buildPowerSpecForSurrogate() {
        ClonePowerSpec powerSpec = new ClonePowerSpec();
        powerSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec,
                "PoolVMs");
        // Powers on by clone name in PoolVMs, the name the surrogate was created with.
        powerSpec.cloneNames = new String[] {singleCloneResyncSpec.cloneName};
        return powerSpec;
    }

    private ActionLink constructActionLinkToPowerOnSurrogateVm() {
        ClonePowerSpec powerSpec = buildPowerSpecForSurrogate();
        PowerOnVmAction powerOnVmAction = new PowerOnVmAction(this, providerConnection, powerSpec, 0, false);
        return new ActionLink(powerOnVmAction, null, null, null);
    }

    private ActionLink createDynamicActionResyncVmCleanupLink() throws CPException {
        List<NoOpTask> subTaskList = new ArrayList<>();
        // The cleanup action starts with one NoOpTask, so it has a task even when no old clone
        // exists. The lookup callback appends a delete task when the clone is found.
        subTaskList.add(new NoOpTask(getRequest()));
        ServiceEndPoint srvEndPoint = new ServiceEndPoint(resyncSpec.providerConnSpec);
        dynamicActionResyncVmCleanup = new ExecuteMultipleTasksAction(this,
                subTaskList.toArray(new NoOpTask[subTaskList.size()]), srvEndPoint);
        return new ActionLink(dynamicActionResyncVmCleanup, null, null, null);
    }

    @Override
    public List<ActionLink> build() throws CPException {
        // Both sequences begin with the old-clone lookup followed by the cleanup action. The
        // lookup must come first so its callback adds the delete task before the cleanup action
        // runs.
        if (useClonePrep) {
            return buildClonePrep();
        } else {
            return buildSysPrep();
        }
    }

    public List<ActionLink> buildClonePrep() throws CPException {
        final List<ActionLink> actionLinks = new ArrayList<ActionLink>();
        logger.info("Resync Clone VM {} with ClonePrep customization", singleCloneResyncSpec.cloneName);

        // ActionLinks to resync clone VMs with ClonePrep guest customization
        actionLinks.add(constructActionLinkToGetResyncVmInfo());
        actionLinks.add(createDynamicActionResyncVmCleanupLink());
        // The reset precedes the surrogate-info lookup so the password and DC name exist when the
        // AD context is built.
        actionLinks.add(createActionLinkToResetComputerAccount());
        actionLinks.add(constructActionLinkToCreateSurrogateVm());
        actionLinks.add(constructActionLinkToGetSurrogateVmInfo());
        actionLinks.add(constructActionLinkToUpdateVtpmOnSurrogateVm());

        // With ClonePrep the surrogate is powered on only when activate is set; the SysPrep
        // sequence always powers it on.
        if (resyncSpec.activate) {
            actionLinks.add(constructActionLinkToPowerOnSurrogateVm());
        }

        return actionLinks;
    }

    public List<ActionLink> buildSysPrep() throws CPException {
        final List<ActionLink> actionLinks = new ArrayList<ActionLink>();
        logger.info("Resync Clone VM {} with SysPrep customization", singleCloneResyncSpec.cloneName);

        // ActionLinks to resync clone VMs with sysprep customization
        actionLinks.add(constructActionLinkToGetResyncVmInfo());
        actionLinks.add(createDynamicActionResyncVmCleanupLink());
        actionLinks.add(constructActionLinkToCreateSurrogateVm());
        actionLinks.add(constructActionLinkToGetSurrogateVmInfo());
        actionLinks.add(constructActionLinkToUpdateVtpmOnSurrogateVm());
        actionLinks.add(constructActionLinkToPowerOnSurrogateVm());

        return actionLinks;
    }

    @Override
    public ProgressReportHandler.CloneStatus getProgressState() {
        // Returns the latest value written by the callbacks; it stays QUEUED until the first
        // lookup callback runs.
        return resyncProgressState;
    }

    @Override
    public CloneProgress.CloneContext getCloneContext() {
        // A new wrapper is built on each call, but it holds the same resyncCloneCxt instance, so
        // callers see later updates to it.
        CloneProgress.CloneContext cloneContext = new CloneProgress.CloneContext();
        cloneContext.resyncCloneContext = resyncCloneCxt;
        return cloneContext;
    }

}
