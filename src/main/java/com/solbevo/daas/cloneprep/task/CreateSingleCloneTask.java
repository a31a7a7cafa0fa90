/*
 * Creates one clone VM by running an ordered chain of actions. At construction the task decides
 * from the guest customization spec whether ClonePrep is used. With ClonePrep, the chain first
 * creates or resets an AD computer account, and the VM is powered on only when activate is set.
 * Without it, the AD step is skipped and power-on always runs. Both chains create the clone, read
 * its VM info and update vTPM. Hooks pass data between steps through fields: the AD step keeps the
 * generated machine password and the connected controller, and the VM info step turns these, with
 * the VM's moid and networks, into the provision context. The hooks also move the reported status
 * from QUEUED to RUNNING to CUSTOMIZING, and a lock keyed on this clone is attached to the task.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.AddToAdDomainAction;
import com.solbevo.daas.cloneprep.action.ResetAdDomainAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateCloneAction;
import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOnVmAction;
import com.solbevo.daas.cloneprep.action.cpe.UpdateVtpmAction;
import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.common.progress.ProgressReportHandler;
import com.solbevo.daas.cloneprep.common.util.Assert;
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
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.SingleCloneTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class CreateSingleCloneTask extends SingleCloneTask {

    private static final CPLogger logger = new CPLogger(CreateSingleCloneTask.class);

    private IProviderConnection providerConnection;
    private final CloneProvisioningSpec provSpec;
    private final SingleCloneCreationSpec singleCloneCreationSpec;
    private final boolean useClonePrep;
    /**
     * Post-execute hooks advance this value, and getProgressState returns it.
     */
    private ProgressReportHandler.CloneStatus cloneProgressState;
    private final CloneProgress.CloneContext.ProvisionCloneContext provisionCloneCxt;
    private final boolean isLinuxOs;
    /**
     * machinePassword and preferredDcName are written only by the AD step's hooks and read later
     * by buildProvisionCloneCxt.
     */
    private String machinePassword;
    private String preferredDcName;
    private VmInfo cloneVmData;

    public CreateSingleCloneTask(final Request request,
            final IProviderConnection providerConnection, final CloneProvisioningSpec provSpec,
            final SingleCloneCreationSpec singleCloneCreationSpec) throws CPException {
        super(request, singleCloneCreationSpec.cloneUUID);

        Assert.that(StringUtils.isNotEmpty(singleCloneCreationSpec.cloneUUID), "CloneUUID is empty.");
        Assert.notNull(providerConnection, "providerConnection is null");
        this.providerConnection = providerConnection;

        Assert.notNull(provSpec, "CloneProvisioningSpec is null");
        this.provSpec = provSpec;
        // This assigns into the templateSpec object held by provSpec, so every action and spec
        // built from it below sees "PoolVMs".
        this.provSpec.templateSpec.vmContainerName = "PoolVMs";

        Assert.notNull(singleCloneCreationSpec, "SingleCloneCreationSpec is null");
        this.singleCloneCreationSpec = singleCloneCreationSpec;

        this.cloneProgressState = ProgressReportHandler.CloneStatus.QUEUED;
        this.provisionCloneCxt = new CloneProgress.CloneContext.ProvisionCloneContext();
        // build() at the end of the constructor branches on this flag, so it must be set first.
        this.useClonePrep = InputSpecUtil.isClonePrepCustomization(this.provSpec.guestCustSpec);
        // This value is fixed to false and is passed to the computer account password generator.
        this.isLinuxOs = false;

        addActionLinks(build());

        // The lock is keyed on this clone's UUID and the task class.
        LockManager.InterTaskLock lock = LockManager.createSingleCloneCpeOperationLock(cloneUuid, getClass());
        setCpeInterTaskLock(lock);
        TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), getClass().getSimpleName());
        // Shares are computed after addActionLinks, so every action in the chosen chain is
        // counted.
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        super.setTaskState(taskDo);
    }

    private ActionLink createActionLinkForAddAdAcct() {
        String machineDescription =
                "Account created for Horizon Clone VM. Can be deleted if VM " +
                        singleCloneCreationSpec.cloneName + " does not exist on the capacity provider";

        PreActionExecute preAction = () -> {
            // Generate new password for the computer account
            machinePassword = AdOperation.generateComputerAccountDomainPassword(isLinuxOs);
            return new AddToAdDomainAction.ExecuteParam(machinePassword);
        };

        AddToAdDomainAction createAdAcctAction = new AddToAdDomainAction(this, provSpec.adConnSpec,
                provSpec.adConnSpec.containerPath, singleCloneCreationSpec.guestComputerName, machineDescription);

        PostActionExecute postAction = inheritAction -> {
            // The controller this action connected to is stored so buildProvisionCloneCxt can put
            // it in the AD context.
            preferredDcName = createAdAcctAction.getConnectedAdController();
        };

        return new ActionLink(createAdAcctAction, preAction, postAction, null);
    }

    /**
     * This is the reuse path: it resets the existing computer account with a freshly generated
     * password instead of creating one, and it fills the same two fields as the create path.
     */
    private ActionLink createActionLinkToResetComputerAccount() {
        PreActionExecute preAction = () -> {
            // Generate new password for the computer account
            machinePassword = AdOperation.generateComputerAccountDomainPassword(isLinuxOs);
            return new ResetAdDomainAction.ExecuteParam(machinePassword);
        };

        ResetAdDomainAction resetAdDomainAction = new ResetAdDomainAction(this, provSpec.adConnSpec,
                provSpec.adConnSpec.containerPath, singleCloneCreationSpec.guestComputerName);

        PostActionExecute postAction = inheritAction -> {
            preferredDcName = resetAdDomainAction.getConnectedAdController();
        };

        return new ActionLink(resetAdDomainAction, preAction, postAction, null);
    }

    private ActionLink constructActionLinkToCreateClone() throws CPException {
        CreateCloneAction createCloneAction = new CreateCloneAction(this,
                providerConnection, provSpec, singleCloneCreationSpec);

        PostActionExecute postAction = inheritAction -> {
            // The status becomes RUNNING only after the create action has finished.
            cloneProgressState = ProgressReportHandler.CloneStatus.RUNNING;
        };

        return new ActionLink(createCloneAction, null, postAction, null);
    }

    private ActionLink constructActionLinkToUpdateVtpm() throws CPException {
        UpdateVtpmAction updateVtpmAction = new UpdateVtpmAction(this,
                providerConnection, buildVmInfoSpec(), 0, provSpec.enableVtpm);

        return new ActionLink(updateVtpmAction, null, null, null);
    }

    private ActionLink constructActionLinkToPowerOnVm() throws CPException {
        PowerOnVmAction powerOnVmAction = new PowerOnVmAction(this,
                providerConnection, buildClonePowerSpec(), 0, false);

        return new ActionLink(powerOnVmAction, null, null, null);
    }

    private ClonePowerSpec buildClonePowerSpec() {
        // PowerSpec
        ClonePowerSpec powerSpec = new ClonePowerSpec();
        powerSpec.providerConnSpec = provSpec.providerConnSpec;
        powerSpec.templateSpec = provSpec.templateSpec;

        // Single-element arrays, so index 0 used by the power-on action refers to this clone.
        powerSpec.cloneUUIDs = new String[] {singleCloneCreationSpec.cloneUUID};
        powerSpec.cloneNames = new String[] {singleCloneCreationSpec.cloneName};
        return powerSpec;
    }

    private ActionLink createActionLinkToGetCloneInfo() {
        VmInfoSpec vmInfoSpec = buildVmInfoSpec();
        GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this,
                this.providerConnection, vmInfoSpec, 0);

        PostActionExecute postAction = new PostActionExecute() {
            @Override
            public void invoke(final Action inheritAction) throws CPException {
                // The fetched VM info feeds the provision context, and the status then moves to
                // CUSTOMIZING.
                cloneVmData = getVmInfoAction.getVmInfo();
                buildProvisionCloneCxt(cloneVmData);
                cloneProgressState = ProgressReportHandler.CloneStatus.CUSTOMIZING;
            }
        };
        return new ActionLink(getVmInfoAction, null, postAction, null);
    }

    /**
     * Each early return leaves the context partly filled. A null vmInfo sets nothing; null
     * networks sets moid but leaves networks and adContext unset.
     */
    private void buildProvisionCloneCxt(final VmInfo vmInfo) {
        if (vmInfo == null) {
            logger.error("{} VmInfo is null. Failed to build provision context",
                    singleCloneCreationSpec.cloneName);
            return;
        }

        // moid
        this.provisionCloneCxt.moid = vmInfo.moid;

        // network
        if (vmInfo.networks == null) {
            logger.error("{} networks info is null. Failed to set network info in provision context",
                    singleCloneCreationSpec.cloneName);
            return;
        }

        // One context entry is made per reported network, copying moid and mac in order. For
        // example, a VM with two NICs gives an array of length 2.
        CloneProgress.CloneContext.Network[] cxtNetworks = new CloneProgress.CloneContext.Network[vmInfo.networks.size()];
        for (int i = 0; i < vmInfo.networks.size(); i++) {
            cxtNetworks[i] = new CloneProgress.CloneContext.Network();
            cxtNetworks[i].nwMoid = vmInfo.networks.get(i).moid;
            cxtNetworks[i].mac = vmInfo.networks.get(i).mac;
        }
        this.provisionCloneCxt.networks = cxtNetworks;

        // Only the ClonePrep chain runs an AD step, so only then are machinePassword and
        // preferredDcName filled for this context.
        if (useClonePrep) {
            // adContext
            CloneProgress.CloneContext.AdContext adContext = new CloneProgress.CloneContext.AdContext();
            adContext.preferredDcName = preferredDcName;
            adContext.machinePassword = machinePassword;
            this.provisionCloneCxt.adContext = adContext;
        }
    }

    private VmInfoSpec buildVmInfoSpec() {
        VmInfoSpec infoSpec = new VmInfoSpec();
        infoSpec.templateSpec = this.provSpec.templateSpec;
        infoSpec.vmUUIDs = new String[] {singleCloneCreationSpec.cloneUUID};
        infoSpec.vmNames = new String[] {singleCloneCreationSpec.cloneName};
        return infoSpec;
    }

    public List<ActionLink> build() throws CPException {
        if (useClonePrep) {
            return buildClonePrep();
        } else {
            return buildSysPrep();
        }
    }

    public List<ActionLink> buildClonePrep() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<ActionLink>();

        logger.info("Preparing Clone VM {} for ClonePrep customization", singleCloneCreationSpec.cloneName);
        // The AD step is placed before GetVmInfo because that step's post-hook reads
        // machinePassword and preferredDcName.
        if (provSpec.reuseAdAccount) {
            actionLinks.add(createActionLinkToResetComputerAccount());
        } else {
            actionLinks.add(createActionLinkForAddAdAcct());
        }

        actionLinks.add(constructActionLinkToCreateClone());
        actionLinks.add(createActionLinkToGetCloneInfo()); // get VmMoid
        // vTPM is updated after the VM info step, whose post-hook fills the provision context.
        actionLinks.add(constructActionLinkToUpdateVtpm());

        // In the ClonePrep chain the VM is powered on only when activate is set.
        if (this.provSpec.activate) {
            actionLinks.add(constructActionLinkToPowerOnVm());
        }

        return actionLinks;
    }

    public List<ActionLink> buildSysPrep() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<ActionLink>();

        logger.info("Preparing Clone VM {} for SysPrep customization", singleCloneCreationSpec.cloneName);
        actionLinks.add(constructActionLinkToCreateClone());
        actionLinks.add(createActionLinkToGetCloneInfo()); // get VmMoid
        actionLinks.add(constructActionLinkToUpdateVtpm());
        // The SysPrep chain always powers the VM on.
        actionLinks.add(constructActionLinkToPowerOnVm());
        return actionLinks;
    }

    @Override
    public ProgressReportHandler.CloneStatus getProgressState() {
        return cloneProgressState;
    }

    @Override
    public CloneProgress.CloneContext getCloneContext() {
        // A new wrapper is made on each call, but it holds the same provisionCloneCxt object, so
        // updates made later by hooks show through.
        CloneProgress.CloneContext cloneContext = new CloneProgress.CloneContext();
        cloneContext.provisionCloneCxt = provisionCloneCxt;
        return cloneContext;
    }

}
