/*
 * Removes one clone during a resync with a four-link chain: shut the VM down, wait then power it
 * off, delete all its snapshots, then delete the VM. Unlike the refresh task, it takes the VM info
 * as a constructor argument instead of fetching it. Every spec targets the "PoolVMs" container
 * form of the resync template and holds one-element name and UUID arrays, which is why each action
 * gets index 0. The constructor checks its references, builds the links, then sizes the task state
 * from the resulting actions.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.cpe.DeleteAllSnapshotsAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteVmAction;
import com.solbevo.daas.cloneprep.action.cpe.ShutdownVmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitThenPowerOffVmAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResyncCloneDeleteTask extends Task {

    private final IProviderConnection providerConnection;
    private final CloneResyncSpec resyncSpec;
    private final SingleCloneResyncSpec singleCloneResyncSpec;
    private final String containerName;
    private final VmInfo vmInfo;

    public ResyncCloneDeleteTask(Request request,
                                 IProviderConnection providerConnection,
                                 CloneResyncSpec resyncSpec,
                                 SingleCloneResyncSpec singleCloneResyncSpec,
                                 boolean isSurrogate,
                                 VmInfo vmInfo) throws CPException {
        super(request);

        // Each required reference is checked before it is stored, so a null fails construction
        // before any link is built.
        Assert.notNull(providerConnection, "providerConnection is null");
        this.providerConnection = providerConnection;

        Assert.notNull(resyncSpec, "CloneResyncSpec is null");
        this.resyncSpec = resyncSpec;

        Assert.notNull(singleCloneResyncSpec, "singleCloneResyncSpec is null");
        this.singleCloneResyncSpec = singleCloneResyncSpec;

        Assert.notNull(vmInfo, "vmInfo is null");
        this.vmInfo = vmInfo;

        // Fixed container for all specs below; it must be set before build, which reads it.
        containerName = "PoolVMs";

        // Runs after every field is assigned, since the spec builders read them.
        addActionLinks(build());
        TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        setTaskState(taskDo);
    }

    /**
     * A fresh spec is built for each link that needs one, so no two actions share a power spec
     * object.
     */
    private ClonePowerSpec buildClonePowerSpec() {
        ClonePowerSpec powerSpec = new ClonePowerSpec();
        powerSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec, containerName);
        // A single-element array, so the index passed to each action must be 0.
        powerSpec.cloneUUIDs = new String[] { singleCloneResyncSpec.cloneUUID };
        powerSpec.cloneNames = new String[] { singleCloneResyncSpec.cloneName };

        return powerSpec;
    }

    private ActionLink constructActionLinkForShutdownVm() {
        // vmInfo was fixed and null-checked at construction, so the supplier never waits on an
        // earlier link.
        PreActionExecute preAction = () -> new ShutdownVmAction.ExecuteParam(vmInfo);
        ShutdownVmAction shutdownAction = new ShutdownVmAction(this, providerConnection, buildClonePowerSpec(), 0, true);
        return new ActionLink(shutdownAction, preAction, null, null);
    }

    /**
     * Runs after the shutdown request so the VM ends up off before its snapshots and disk are
     * removed.
     */
    private ActionLink constructActionLinkForWaitThenPowerOffVm() {
        WaitThenPowerOffVmAction waitThenPowerOffVmAction = new WaitThenPowerOffVmAction(this, providerConnection,
                buildClonePowerSpec(), 0);
        return new ActionLink(waitThenPowerOffVmAction, null, null, null);
    }

    private VmInfoSpec buildCloneInfoSpec() {
        VmInfoSpec vmInfoSpec = new VmInfoSpec();
        vmInfoSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec, containerName);
        vmInfoSpec.vmNames = new String[] {singleCloneResyncSpec.cloneName};
        vmInfoSpec.vmUUIDs = new String[] {singleCloneResyncSpec.cloneUUID};

        return vmInfoSpec;
    }

    /**
     * Same one-clone, "PoolVMs" targeting as the other builders, in the shape DeleteVmAction
     * takes.
     */
    private CloneDeleteSpec buildCloneDeleteSpec() {
        CloneDeleteSpec deleteSpec = new CloneDeleteSpec();
        deleteSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec, containerName);
        deleteSpec.cloneNames = new String[] {singleCloneResyncSpec.cloneName};
        deleteSpec.cloneUUIDs = new String[] {singleCloneResyncSpec.cloneUUID};

        return deleteSpec;
    }

    /**
     * Snapshots are deleted as their own step, ahead of the VM delete.
     */
    private ActionLink constructActionLinkToDeleteSnapshotsOfVm() {
        DeleteAllSnapshotsAction deleteAllSnapshotsAction = new DeleteAllSnapshotsAction(this, providerConnection,
                buildCloneInfoSpec(), 0);
        return new ActionLink(deleteAllSnapshotsAction, null, null, null);
    }

    private ActionLink constructActionLinkToDeleteVm() {
        DeleteVmAction deleteVmAction = new DeleteVmAction(this, providerConnection, buildCloneDeleteSpec(),
                0);
        return new ActionLink(deleteVmAction, null, null, null);
    }


    /**
     * The list order is the execution order: shutdown, power off, snapshot delete, VM delete.
     */
    public List<ActionLink> build() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<>();
        actionLinks.add(constructActionLinkForShutdownVm());
        actionLinks.add(constructActionLinkForWaitThenPowerOffVm());
        actionLinks.add(constructActionLinkToDeleteSnapshotsOfVm());
        actionLinks.add(constructActionLinkToDeleteVm());

        return actionLinks;
    }
}
