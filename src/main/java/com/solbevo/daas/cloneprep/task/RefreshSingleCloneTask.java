/*
 * Refreshes one clone of a pool by building an ordered chain of action links: read the VM's info,
 * shut it down, wait for shutdown, revert to a snapshot, reset its AD computer account, then power
 * it on. The links share state through fields. The info link's post-callback stores vmInfo, and
 * the shutdown pre-callback and the AD password generator read it later, so the info link must
 * stay first. The AD post-callback fills refreshCloneCxt, which getCloneContext exposes, and the
 * callbacks move cloneProgressState from QUEUED to RUNNING to CUSTOMIZING. The constructor also
 * takes a per-clone operation lock and sets up task state sized from the built actions.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.ResetAdDomainAction;
import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOnVmAction;
import com.solbevo.daas.cloneprep.action.cpe.RevertToSnapshotAction;
import com.solbevo.daas.cloneprep.action.cpe.ShutdownVmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitForShutdownVmAction;
import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.common.progress.ProgressReportHandler;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneProgress;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.SingleCloneTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RefreshSingleCloneTask extends SingleCloneTask {

    private static final CPLogger log = new CPLogger(RefreshSingleCloneTask.class);

    private final IProviderConnection providerConnection;
    /**
     * Selects this clone's entry in each parallel array of refreshSpec (cloneUUIDs, cloneNames,
     * cloneSpecs); every action receives it to pick the same entry.
     */
    final int cloneIndex;

    private final CloneRefreshSpec refreshSpec;

    /**
     * Null until the info link's post-callback runs; lambdas read it at execution time, not when
     * links are built.
     */
    private VmInfo vmInfo;

    private ProgressReportHandler.CloneStatus cloneProgressState;
    private final CloneProgress.CloneContext.RefreshCloneContext refreshCloneCxt;

    public RefreshSingleCloneTask(Request request, IProviderConnection providerConnection,
            int cloneIndex, CloneRefreshSpec refreshSpec) throws CPException {
        // The UUID at cloneIndex identifies this task's clone; an index outside cloneUUIDs throws
        // ArrayIndexOutOfBoundsException here.
        super(request, refreshSpec.cloneUUIDs[cloneIndex]);

        Assert.notNull(refreshSpec, "CloneRefreshSpec must not be null");
        this.providerConnection = providerConnection;
        this.cloneIndex = cloneIndex;
        this.refreshSpec = refreshSpec;
        // Writes into the caller's spec object, so every info and power spec built below, which
        // share this templateSpec reference, targets the "PoolVMs" container.
        this.refreshSpec.templateSpec.vmContainerName = "PoolVMs";
        this.cloneProgressState = ProgressReportHandler.CloneStatus.QUEUED;
        this.refreshCloneCxt = new CloneProgress.CloneContext.RefreshCloneContext();

        // Links are built inside the constructor, so every field they read when built
        // (refreshSpec, cloneIndex, providerConnection, refreshCloneCxt) must already be assigned
        // above.
        addActionLinks(build());

        // The lock is keyed on this clone's UUID and this task class.
        LockManager.InterTaskLock lock = LockManager.createSingleCloneCpeOperationLock(refreshSpec.cloneUUIDs[cloneIndex], this.getClass());
        setCpeInterTaskLock(lock);

        TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), getClass().getSimpleName());
        // Total shares come from the actions just added, so this must follow addActionLinks.
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        setTaskState(taskDo);
    }

    /**
     * Passes the whole name and UUID arrays, not single entries; the action selects the entry with
     * cloneIndex.
     */
    private VmInfoSpec constructVmInfoSpec() {
        VmInfoSpec vmInfoSpec = new VmInfoSpec();
        vmInfoSpec.templateSpec = refreshSpec.templateSpec;
        vmInfoSpec.vmNames = refreshSpec.cloneNames;
        vmInfoSpec.vmUUIDs = refreshSpec.cloneUUIDs;

        return vmInfoSpec;
    }

    private ClonePowerSpec constructPowerSpec() {
        ClonePowerSpec powerSpec = new ClonePowerSpec();
        powerSpec.providerConnSpec = refreshSpec.providerConnSpec;
        powerSpec.templateSpec = refreshSpec.templateSpec;
        powerSpec.cloneNames = refreshSpec.cloneNames;
        powerSpec.cloneUUIDs = refreshSpec.cloneUUIDs;

        return powerSpec;
    }

    private ActionLink createActionLinkToGetVMInfo () {
        VmInfoSpec vmInfoSpec = constructVmInfoSpec();
        GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this, providerConnection, vmInfoSpec,
                cloneIndex, false);

        // Captures the fetched info for the later shutdown and AD links and marks the clone
        // RUNNING.
        PostActionExecute postAction = inheritAction -> {
            vmInfo = getVmInfoAction.getVmInfo();
            cloneProgressState = ProgressReportHandler.CloneStatus.RUNNING;
        };

        return new ActionLink(getVmInfoAction, null, postAction, null);
    }

    private ActionLink createActionLinkForShutdownVM() {

        // The supplier runs only when the link executes, by which time the info link has set
        // vmInfo.
        PreActionExecute preAction = () -> new ShutdownVmAction.ExecuteParam(vmInfo);
        ClonePowerSpec powerSpec = constructPowerSpec();
        ShutdownVmAction shutdownAction = new ShutdownVmAction(this, providerConnection, powerSpec, cloneIndex, true);
        return new ActionLink(shutdownAction, preAction, null, null);
    }

    private ActionLink createActionLinkToWaitForShutdownVM() {
        VmInfoSpec vmInfoSpec = constructVmInfoSpec();
        WaitForShutdownVmAction waitForShutdownVmAction = new WaitForShutdownVmAction(this, providerConnection, vmInfoSpec, cloneIndex);

        return new ActionLink(waitForShutdownVmAction, null, null, null);
    }

    private ActionLink createActionLinkForRevertSnapshot() {
        VmInfoSpec vmInfoSpec = constructVmInfoSpec();
        RevertToSnapshotAction revertToSnapshotAction = new RevertToSnapshotAction(this, providerConnection,
                vmInfoSpec, cloneIndex, buildSnapshotSpec());

        return new ActionLink(revertToSnapshotAction, null, null, null);
    }

    /**
     * This clone's snapshot spec when the caller sent per-clone specs, else the snapshotId (a
     * snapshot name) shared by all clones.
     */
    private VmResourceInfo.VmSnapshotSpec buildSnapshotSpec() {
        // A non-null cloneSpecs array needs a non-null entry at cloneIndex for this check to pass.
        if (refreshSpec.cloneSpecs != null && refreshSpec.cloneSpecs[cloneIndex].snapshotSpec != null) {
            return refreshSpec.cloneSpecs[cloneIndex].snapshotSpec;
        }
        VmResourceInfo.VmSnapshotSpec snapshotSpec = new VmResourceInfo.VmSnapshotSpec();
        snapshotSpec.snapshotName = refreshSpec.snapshotId;
        return snapshotSpec;
    }

    private ActionLink createActionLinkForResetAdAccount() {
        PreActionExecute preAction = () -> {
            // Generated at execution time, so isLinuxVm sees the osType fetched by the info link.
            String computerAcctPassword = AdOperation.generateComputerAccountDomainPassword(isLinuxVm());
            return new ResetAdDomainAction.ExecuteParam(computerAcctPassword);
        };

        // adSpec is dereferenced while building, so a null adSpec fails the constructor rather
        // than the action.
        ResetAdDomainAction resetAdAcctAction = new ResetAdDomainAction(this, refreshSpec.adSpec,
                refreshSpec.adSpec.containerPath, refreshSpec.cloneNames[cloneIndex]);

        PostActionExecute postAction = inheritAction -> {
            CloneProgress.CloneContext.AdContext adContext = new CloneProgress.CloneContext.AdContext();
            adContext.machinePassword = resetAdAcctAction.getMachinePassword();
            adContext.preferredDcName = resetAdAcctAction.getConnectedAdController();

            // The machine password and domain controller name reach callers through
            // getCloneContext.
            refreshCloneCxt.adContext = adContext;
            cloneProgressState = ProgressReportHandler.CloneStatus.CUSTOMIZING;
        };

        return new ActionLink(resetAdAcctAction, preAction, postAction, null);
    }

    /**
     * True only when info was fetched and osType is LINUX; a null vmInfo or any other type counts
     * as non-Linux.
     */
    private boolean isLinuxVm() {
        if (vmInfo != null && VmInfo.OSType.LINUX.equals(vmInfo.osType)) {
            return true;
        }
        return false;
    }

    private ActionLink createActionLinkForPowerOnVM() {
        ClonePowerSpec powerSpec = constructPowerSpec();
        PowerOnVmAction powerOnAction = new PowerOnVmAction(this, providerConnection, powerSpec, cloneIndex, false);

        return new ActionLink(powerOnAction, null, null, null);
    }

    /**
     * The order is the execution order and must hold, since later links depend on state set by
     * earlier ones.
     */
    public List<ActionLink> build() throws CPException {
        List<ActionLink> links = new ArrayList<>();
        links.add(createActionLinkToGetVMInfo());
        links.add(createActionLinkForShutdownVM());
        links.add(createActionLinkToWaitForShutdownVM());
        links.add(createActionLinkForRevertSnapshot());
        links.add(createActionLinkForResetAdAccount());
        links.add(createActionLinkForPowerOnVM());

        return links;
    }

    @Override
    public String getCloneUUID() {
        return refreshSpec.cloneUUIDs[cloneIndex];
    }

    @Override
    public ProgressReportHandler.CloneStatus getProgressState() {
        return cloneProgressState;
    }

    @Override
    public CloneProgress.CloneContext getCloneContext() {
        // A new wrapper is made on each call, but it holds the same refreshCloneCxt instance, so
        // callers see AD details added later.
        CloneProgress.CloneContext cloneContext = new CloneProgress.CloneContext();
        cloneContext.refreshCloneContext = refreshCloneCxt;
        return cloneContext;
    }
}
