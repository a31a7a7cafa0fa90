/*
 * Finalizes one clone by running, in order: read VM info, shut the guest down, wait for shutdown,
 * take a snapshot, and power the VM back on. Each action gets specs built with one-element arrays
 * holding only this clone's UUID and name, which is why every action is given index 0. A
 * post-execute callback stores the VM info in a field, and pre-execute callbacks hand it to the
 * shutdown and snapshot actions when they run. Another post-execute callback keeps the new
 * snapshot's id, which getCloneContext reports, so the id carries a value only after the snapshot
 * step has run. The constructor also attaches an inter-task lock for the clone's UUID and records
 * progress shares.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.cpe.CreateSnapshotAction;
import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOnVmAction;
import com.solbevo.daas.cloneprep.action.cpe.ShutdownVmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitForShutdownVmAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.CloneProgress;
import com.solbevo.daas.cloneprep.service.SingleCloneFinalizeSpec;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.SingleCloneTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finalization of single clone.
 */
public class FinalizeSingleCloneTask extends SingleCloneTask {

    private static final CPLogger logger = new CPLogger(FinalizeSingleCloneTask.class);

    private final IProviderConnection providerConnection;
    private final CloneFinalizeSpec finalizeSpec;
    private final SingleCloneFinalizeSpec singleCloneFinalizeSpec;
    /**
     * Null until the snapshot post-callback sets it; it is returned through getCloneContext.
     */
    private String snapshotId;
    /**
     * Set after GetVmInfoAction runs; the shutdown and snapshot pre-callbacks read it when their
     * actions start.
     */
    private VmInfo vmInfo;

    /**
     * Constructor.
     * @param request Request to process.
     * @param providerConnection IProviderConnection
     * @param finalizeSpec CloneFinalizeSpec
     * @param singleCloneFinalizeSpec SingleCloneFinalizeSpec
     */
    public FinalizeSingleCloneTask(
            final Request request,
            final IProviderConnection providerConnection,
            final CloneFinalizeSpec finalizeSpec,
            final SingleCloneFinalizeSpec singleCloneFinalizeSpec)
            throws CPException {
        // The per-clone spec's UUID identifies the clone for the base task and for the lock
        // created below.
        super(request, singleCloneFinalizeSpec.cloneUUID);

        Assert.notNull(request, "Request is null.");
        Assert.notNull(providerConnection, "providerConnection is null");
        Assert.notNull(finalizeSpec, "finalizeSpec is null");
        Assert.notNull(singleCloneFinalizeSpec, "singleCloneFinalizeSpec is null");

        this.providerConnection = providerConnection;
        this.finalizeSpec       = finalizeSpec;
        // Sets the container name on the templateSpec of the CloneFinalizeSpec shared by all
        // sibling subtasks, so templateSpec must be non-null.
        this.finalizeSpec.templateSpec.vmContainerName = "PoolVMs";
        this.singleCloneFinalizeSpec = singleCloneFinalizeSpec;
        // Called only after all fields are set, because the builders read the connection and both
        // specs.
        addActionLinks(build());

        LockManager.InterTaskLock lock = LockManager.createSingleCloneCpeOperationLock(cloneUuid, this.getClass());
        setCpeInterTaskLock(lock);
        final TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
        // Shares are computed from the five built actions, after addActionLinks has added them.
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        setTaskState(taskDo);
    }

    /* the logic to build the relevant actions and their relationships */

    // Get Vm information.
    private ActionLink constructActionLinkToGetVmInfo() {
        // Index 0 addresses the single entry of the one-element arrays built by buildVmInfoSpec.
        final GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this, providerConnection, buildVmInfoSpec(), 0);
        PostActionExecute postAction = (inheritAction) -> vmInfo = getVmInfoAction.getVmInfo();
        return new ActionLink(getVmInfoAction, null, postAction, null);
    }

    // Shutdown vm before snapshot.
    private ActionLink constructActionLinkForShutdownVm() {
        // Runs just before the shutdown, after the previous step's post-callback has stored
        // vmInfo.
        PreActionExecute preAction = () -> new ShutdownVmAction.ExecuteParam(vmInfo);
        final ShutdownVmAction shutdownAction = new ShutdownVmAction(this, providerConnection, buildClonePowerSpec(), 0, true);
        return new ActionLink(shutdownAction, preAction, null, null);
    }

    private ActionLink constructActionLinkForWaitForShutdownVm() {
        // Sits in the chain between the shutdown request and the snapshot.
        final WaitForShutdownVmAction waitForShutdownVmAction = new WaitForShutdownVmAction(
                this, providerConnection, buildVmInfoSpec(), 0);
        return new ActionLink(waitForShutdownVmAction, null, null, null);
    }

    // Create snapshot of VM and keep its id
    private ActionLink constructActionLinkForSnapshotVm() {
        // Every clone's snapshot is created under the same fixed name.
        final CreateSnapshotAction createSnapshotAction = new CreateSnapshotAction(
                this, providerConnection, buildVmInfoSpec(), 0, "Horizon-base-snapshot");
        // Supplies vmInfo as it stands at run time, so this step depends on GetVmInfoAction having
        // run earlier in the chain.
        PreActionExecute preAction = () -> new CreateSnapshotAction.ExecuteParam(vmInfo);
        PostActionExecute postActionExecute = new PostActionExecute() {
            @Override
            public void invoke(final Action inheritAction) throws CPException {
                // The id is read from the action that getEffectiveAction returns for the
                // callback's argument, not directly from createSnapshotAction.
                final CreateSnapshotAction effectiveAction = (CreateSnapshotAction) createSnapshotAction.getEffectiveAction(inheritAction);
                snapshotId = effectiveAction.getResultSnapshotId();
            }
        };
        return new ActionLink(createSnapshotAction, preAction, postActionExecute, null);
    }

    // Power on VM after snapshot
    private ActionLink constructActionLinkForPowerOnVm() {
        // Uses the same one-clone power spec as the shutdown step, with index 0.
        final PowerOnVmAction powerOnVmAction = new PowerOnVmAction(this, providerConnection, buildClonePowerSpec(), 0, false);
        return new ActionLink(powerOnVmAction, null, null, null);
    }

    private ClonePowerSpec buildClonePowerSpec() {
        ClonePowerSpec powerSpec = new ClonePowerSpec();
        powerSpec.providerConnSpec = finalizeSpec.providerConnSpec;
        powerSpec.templateSpec = finalizeSpec.templateSpec;
        // One-element arrays limit the power action to this clone alone, so index 0 always refers
        // to this clone's UUID and name.
        powerSpec.cloneUUIDs = new String[]{singleCloneFinalizeSpec.cloneUUID};
        powerSpec.cloneNames = new String[]{singleCloneFinalizeSpec.cloneName};

        return powerSpec;
    }

    private VmInfoSpec buildVmInfoSpec() {
        VmInfoSpec infoSpec = new VmInfoSpec();
        infoSpec.templateSpec = finalizeSpec.templateSpec;
        infoSpec.vmUUIDs = new String[]{singleCloneFinalizeSpec.cloneUUID};
        infoSpec.vmNames = new String[]{singleCloneFinalizeSpec.cloneName};

        return infoSpec;
    }

    public List<ActionLink> build() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<>();
        // get Vm info
        actionLinks.add(constructActionLinkToGetVmInfo());
        actionLinks.add(constructActionLinkForShutdownVm());
        actionLinks.add(constructActionLinkForWaitForShutdownVm());
        actionLinks.add(constructActionLinkForSnapshotVm());
        actionLinks.add(constructActionLinkForPowerOnVm());
        return actionLinks;
    }

    @Override
    public CloneProgress.CloneContext getCloneContext() {
        CloneProgress.CloneContext cloneContext = new CloneProgress.CloneContext();
        CloneProgress.CloneContext.FinalizeCloneContext finalizeCloneContext
                = new CloneProgress.CloneContext.FinalizeCloneContext();
        // Copies the current snapshotId, which is still null if the snapshot post-callback has not
        // run.
        finalizeCloneContext.snapshotId = this.snapshotId;
        cloneContext.finalizeCloneCxt = finalizeCloneContext;

        return cloneContext;
    }
}
