/*
 * Moves one clone's VM from the "PoolVMs" container of the resync template into its "ResyncVMs"
 * container. It chains four links: fetch the VM's info, shut it down using that info, wait then
 * power it off, then move it. The info link's post-callback stores resyncVmInfo, which the
 * shutdown pre-callback reads, so the info link must run first. Every spec holds one-element
 * arrays for this clone, so each action gets index 0.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.MoveVmAction;
import com.solbevo.daas.cloneprep.action.cpe.ShutdownVmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitThenPowerOffVmAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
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
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResyncCloneMoveTask extends Task {

    private final IProviderConnection providerConnection;
    private final CloneResyncSpec resyncSpec;
    private final SingleCloneResyncSpec singleCloneResyncSpec;
    private final String cloneMoid;
    /**
     * Set only by the info link's post-callback; null until then.
     */
    private VmInfo resyncVmInfo;

    public ResyncCloneMoveTask(Request request,
                               IProviderConnection providerConnection,
                               CloneResyncSpec resyncSpec,
                               SingleCloneResyncSpec singleCloneResyncSpec,
                               String cloneMoid) throws CPException {
        super(request);

        Assert.notNull(providerConnection, "providerConnection is null");
        this.providerConnection = providerConnection;

        Assert.notNull(resyncSpec, "CloneResyncSpec is null");
        this.resyncSpec = resyncSpec;

        Assert.notNull(singleCloneResyncSpec, "singleCloneResyncSpec is null");
        this.singleCloneResyncSpec = singleCloneResyncSpec;

        // Not null-checked, unlike the other inputs; it is passed straight into the info spec's
        // MOID array.
        this.cloneMoid = cloneMoid;

        // Runs after every field is assigned, since the spec builders read them.
        addActionLinks(build());
        TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        setTaskState(taskDo);
    }

    /**
     * Targets the source container "PoolVMs"; the move link builds its own destination spec.
     */
    private ClonePowerSpec buildClonePowerSpec() {
        ClonePowerSpec powerSpec = new ClonePowerSpec();
        powerSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec, "PoolVMs");
        powerSpec.cloneNames = new String[] {singleCloneResyncSpec.cloneName};
        powerSpec.cloneUUIDs = new String[] {singleCloneResyncSpec.cloneUUID};

        return powerSpec;
    }

    private VmInfoSpec buildCloneInfoSpec() {
        VmInfoSpec vmInfoSpec = new VmInfoSpec();
        vmInfoSpec.templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec, "PoolVMs");
        vmInfoSpec.vmNames = new String[] {singleCloneResyncSpec.cloneName};
        vmInfoSpec.vmUUIDs = new String[] {singleCloneResyncSpec.cloneUUID};
        // Alongside name and UUID, the lookup also gets the clone's MOID; the move action reuses
        // this same spec shape.
        vmInfoSpec.vmMOIDs = new String[] {cloneMoid};

        return vmInfoSpec;
    }

    private ActionLink constructActionLinkToGetResyncVmInfo() {
        GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this, providerConnection, buildCloneInfoSpec(),
                0);

        // Stores the fetched info for the shutdown link that follows.
        PostActionExecute postAction = inheritAction -> {
            resyncVmInfo = getVmInfoAction.getVmInfo();
        };

        return new ActionLink(getVmInfoAction, null, postAction, null);
    }

    private ActionLink constructActionLinkToShutdownResyncVm() {
        // Evaluated when the shutdown link runs, after the info link has set resyncVmInfo.
        PreActionExecute preAction = () -> new ShutdownVmAction.ExecuteParam(resyncVmInfo);

        ShutdownVmAction shutdownVmAction = new ShutdownVmAction(this, providerConnection, buildClonePowerSpec(),
                0, true);

        return new ActionLink(shutdownVmAction, preAction, null, null);
    }

    private ActionLink constructActionLinkToWaitThenPowerOffResyncVm() {
        WaitThenPowerOffVmAction waitThenPowerOffVmAction = new WaitThenPowerOffVmAction(this, providerConnection,
                buildClonePowerSpec(), 0);
        return new ActionLink(waitThenPowerOffVmAction, null, null, null);
    }

    private ActionLink constructActionLinkToMoveResyncVm() {
        // The destination is the "ResyncVMs" container form of the same resync template; the VM
        // itself is located through buildCloneInfoSpec in "PoolVMs".
        TemplateSpec templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec,
                "ResyncVMs");
        MoveVmAction moveVmAction = new MoveVmAction(this, providerConnection, buildCloneInfoSpec(),
                0, templateSpec);
        return new ActionLink(moveVmAction, null, null, null);
    }


    /**
     * The list order is the execution order; the info link must precede shutdown, which reads the
     * info it stores.
     */
    public List<ActionLink> build() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<>();
        actionLinks.add(constructActionLinkToGetResyncVmInfo());
        actionLinks.add(constructActionLinkToShutdownResyncVm());
        actionLinks.add(constructActionLinkToWaitThenPowerOffResyncVm());
        actionLinks.add(constructActionLinkToMoveResyncVm());

        return actionLinks;
    }
}
