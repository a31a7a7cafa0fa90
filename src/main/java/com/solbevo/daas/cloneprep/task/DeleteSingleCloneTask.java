/*
 * Deletes one clone as an ordered chain of actions, choosing the clone by its index into the
 * arrays of a CloneDeleteSpec shared with its sibling tasks. build lists the actions in run order:
 * read VM info, shut the guest down, wait then power off, delete every snapshot, delete the VM,
 * and, unless the spec asks to keep it, remove the machine's AD account. A post-execute callback
 * keeps the VM info read by the first action in a field, and a pre-execute callback hands it to
 * the shutdown action, so these two steps must stay in that order. The constructor also attaches
 * an inter-task lock for the clone's UUID and records progress shares for the built actions.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.RemoveFromAdDomainAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteAllSnapshotsAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteVmAction;
import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.ShutdownVmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitThenPowerOffVmAction;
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
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.SingleCloneTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Deletion of single clone.
 */
public class DeleteSingleCloneTask extends SingleCloneTask {

    private static final CPLogger logger = new CPLogger(DeleteSingleCloneTask.class);

    private final IProviderConnection providerConnection;
    final CloneDeleteSpec deleteSpec;
    /**
     * Index into each per-clone array of deleteSpec used here (cloneUUIDs, cloneNames,
     * guestComputerNames); it must be within their bounds.
     */
    final int cloneIndex;
    /**
     * Null until the GetVmInfoAction post-callback stores the result; the shutdown pre-callback
     * reads it later, at execution time.
     */
    private VmInfo vmInfo;

    public DeleteSingleCloneTask(
            final Request request,
            final IProviderConnection providerConnection,
            final int cloneIndex,
            final CloneDeleteSpec deleteSpec)
            throws CPException {

        // The clone UUID at this index identifies the clone for the base task, so cloneIndex must
        // be in range of cloneUUIDs.
        super(request, deleteSpec.cloneUUIDs[cloneIndex]);

        Assert.notNull(request, "Request is null.");
        Assert.notNull(providerConnection, "vcConnection is null");
        Assert.notNull(deleteSpec, "CloneDeleteSpec is null");

        this.providerConnection = providerConnection;
        this.cloneIndex = cloneIndex;
        this.deleteSpec = deleteSpec;
        // Writes into the templateSpec shared by all subtasks built from the same spec, so
        // templateSpec must be non-null; each subtask writes the same value.
        this.deleteSpec.templateSpec.vmContainerName = "PoolVMs";
        // build runs inside the constructor only after the fields it reads are assigned, because
        // the actions capture the connection, the spec and cloneIndex when they are created.
        addActionLinks(build());

        // Creates the inter-task lock for this clone's UUID and this task class, and attaches it
        // to the task.
        LockManager.InterTaskLock lock = LockManager.createSingleCloneCpeOperationLock(cloneUuid, this.getClass());
        setCpeInterTaskLock(lock);
        final TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
        // Shares are computed after addActionLinks, so they cover five or six actions depending on
        // preserveAdAccount.
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        setTaskState(taskDo);
    }

    private VmInfoSpec buildVmInfoSpec() {
        VmInfoSpec infoSpec = new VmInfoSpec();
        infoSpec.templateSpec = deleteSpec.templateSpec;
        // The whole arrays are passed; the actions also receive cloneIndex so they can pick this
        // clone's entry.
        infoSpec.vmUUIDs = deleteSpec.cloneUUIDs;
        infoSpec.vmNames = deleteSpec.cloneNames;

        return infoSpec;
    }

    /* the logic to build the relevant actions and their relationships */

    // Get Vm information.
    private ActionLink constructActionLinkToGetVmInfo() {
        final VmInfoSpec vmInfoSpec = getVMInfoSpec();
        final GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this, providerConnection, vmInfoSpec, cloneIndex);
        // Runs after GetVmInfoAction executes and copies its result into vmInfo for the later
        // steps.
        PostActionExecute postAction = (inheritAction) -> vmInfo = getVmInfoAction.getVmInfo();
        return new ActionLink(getVmInfoAction, null, postAction, null);
    }

    // delete all snapshots before deleting VMs.
    private ActionLink constructActionLinkToDeleteAllSnapshotsOfVm() {
        final DeleteAllSnapshotsAction deleteAllSnapshotsAction = new DeleteAllSnapshotsAction(this, providerConnection, buildVmInfoSpec(), cloneIndex);
        return new ActionLink(deleteAllSnapshotsAction, null, null, null);
    }
    
    // delete the VM
    private ActionLink constructActionLinkForDeleteVm() {
        final DeleteVmAction deleteAction = new DeleteVmAction(this, providerConnection, deleteSpec, cloneIndex);
        return new ActionLink(deleteAction, null, null, null);
    }
    
    private ClonePowerSpec buildClonePowerSpec() {
        ClonePowerSpec powerSpec = new ClonePowerSpec();
        // Carries every clone of the spec; the power actions receive cloneIndex to address this
        // one.
        powerSpec.providerConnSpec = deleteSpec.providerConnSpec;
        powerSpec.templateSpec = deleteSpec.templateSpec;
        powerSpec.cloneUUIDs = deleteSpec.cloneUUIDs;
        powerSpec.cloneNames = deleteSpec.cloneNames;

        return powerSpec;
    }
    
    // shutdown the vm to prepare for delete
    private ActionLink constructActionLinkForShutdownVm() {
        // Evaluated when the shutdown action is about to run, not at build time, so it sees the
        // vmInfo set by the earlier post-callback.
        PreActionExecute preAction = () -> new ShutdownVmAction.ExecuteParam(vmInfo);
        final ShutdownVmAction shutdownAction = new ShutdownVmAction(this, providerConnection, buildClonePowerSpec(), cloneIndex, true);
        return new ActionLink(shutdownAction, preAction, null, null);
    }
    
    // wait, then power off the vm
    private ActionLink constructActionLinkForWaitThenPowerOffVm() {
        final WaitThenPowerOffVmAction waitThenPowerOffVmAction = new WaitThenPowerOffVmAction(this, providerConnection, buildClonePowerSpec(), cloneIndex);
        return new ActionLink(waitThenPowerOffVmAction, null, null, null);
    }

    // remove AD account of the machine while deleting
    private ActionLink constructActionLinkForRemoveAdAccount() {
        // The guest computer name is looked up while the chain is built, so guestComputerNames
        // needs an entry at cloneIndex whenever this step is included, or construction fails.
        final RemoveFromAdDomainAction removeAdAcctAction = new RemoveFromAdDomainAction(
                this, deleteSpec.adConnSpec, deleteSpec.guestComputerNames[cloneIndex], false);
        return new ActionLink(removeAdAcctAction, null, null, null);
    }

    private VmInfoSpec getVMInfoSpec() {
        VmInfoSpec vmInfoSpec = new VmInfoSpec();
        vmInfoSpec.templateSpec = deleteSpec.templateSpec;
        vmInfoSpec.vmNames = deleteSpec.cloneNames;
        vmInfoSpec.vmUUIDs = deleteSpec.cloneUUIDs;

        return vmInfoSpec;
    }

    public List<ActionLink> build() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<>();

        // get Vm info
        actionLinks.add(constructActionLinkToGetVmInfo());
        
        // shutdown the vm
        actionLinks.add(constructActionLinkForShutdownVm());
        
        // wait, then power off the vm
        actionLinks.add(constructActionLinkForWaitThenPowerOffVm());
        
        // delete all snapshots of the vm
        actionLinks.add(constructActionLinkToDeleteAllSnapshotsOfVm());
        
        // delete the vm
        actionLinks.add(constructActionLinkForDeleteVm());

        // When preserveAdAccount is true, the chain ends at VM deletion. Otherwise AD removal is
        // appended as the sixth and last step, after the VM is deleted.
        if (!deleteSpec.preserveAdAccount) {
            // remove ad account
            actionLinks.add(constructActionLinkForRemoveAdAccount());
        }

        return actionLinks;
    }
}
