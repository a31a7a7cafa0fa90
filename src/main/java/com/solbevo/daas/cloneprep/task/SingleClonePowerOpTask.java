/*
 * Runs one power operation (power on, power off, shutdown, reboot or reset) on a single clone
 * picked by index from a ClonePowerSpec, as a chain of two workflow action links. The first link
 * fetches the clone's VM info, and its post-action stores that info in the vmInfo field. The
 * second link's pre-action reads the field when it runs, so the VM info link must stay ahead of
 * the power link. The constructor builds the links, takes a lock for this clone and sets up task
 * state with shares counted from those actions.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOffVmAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOnVmAction;
import com.solbevo.daas.cloneprep.action.cpe.ResetVmAction;
import com.solbevo.daas.cloneprep.action.cpe.RestartVmAction;
import com.solbevo.daas.cloneprep.action.cpe.ShutdownVmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitThenPowerOffVmAction;
import com.solbevo.daas.cloneprep.common.CPException;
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
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.ClonePowerOperationType;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.SingleCloneTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SingleClonePowerOpTask extends SingleCloneTask {
  private final IProviderConnection providerConnection;
  final ClonePowerSpec powerSpec;
  final ClonePowerOperationType operationType;
  /**
   * Index into the full cloneUUIDs and cloneNames arrays of powerSpec, selecting the one clone
   * this task acts on; each action receives it alongside those whole arrays.
   */
  final int cloneIndex;
  /**
   * Null until the GetVmInfo post-action runs; the power links' pre-actions read it only at
   * execution time, after that link.
   */
  private VmInfo vmInfo; // Store the VmInfo for later use.

  public SingleClonePowerOpTask(
      Request request,
      IProviderConnection providerConnection,
      int cloneIndex,
      ClonePowerSpec powerSpec,
      ClonePowerOperationType powerOp)
      throws CPException {
    // The clone UUID is read before any check, so a null powerSpec or an index outside cloneUUIDs
    // fails here with a runtime exception rather than through the Assert calls below.
    super(request, powerSpec.cloneUUIDs[cloneIndex]);

    Assert.notNull(request, "Request is null.");
    Assert.notNull(providerConnection, "providerConnection is null");
    this.providerConnection = providerConnection;

    this.powerSpec = powerSpec;
    // Writes into the caller's spec object itself, so the "PoolVMs" container name is also seen by
    // the caller and by getVMInfoSpec, which shares the same templateSpec reference.
    this.powerSpec.templateSpec.vmContainerName = "PoolVMs";
    this.operationType = powerOp;
    this.cloneIndex = cloneIndex;

    // Links are built only after every field is set, because the construct methods read
    // providerConnection, powerSpec, operationType and cloneIndex.
    addActionLinks(build());

    // The lock is keyed by the clone UUID held by the superclass together with this class, so it
    // is scoped to this one clone.
    LockManager.InterTaskLock lock =
        LockManager.createSingleCloneCpeOperationLock(cloneUuid, this.getClass());
    setCpeInterTaskLock(lock);

    TaskStateDo taskDo =
        new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
    // Shares are counted from the actions registered by addActionLinks, so this call must stay
    // after it.
    taskDo.setTotalShares(Util.getTotalShares(getActions()));
    setTaskState(taskDo);
  }

  /**
   * Create VmInfoSpec from ClonePowerSpec passed in input Used in constructActionLinkToGetVmInfo
   * method.
   *
   * @return VmInfoSpec
   */
  private VmInfoSpec getVMInfoSpec() {
    VmInfoSpec vmInfoSpec = new VmInfoSpec();

    // These references are shared with powerSpec and hold every clone in it; the cloneIndex passed
    // to GetVmInfoAction picks the one entry.
    vmInfoSpec.templateSpec = this.powerSpec.templateSpec;
    vmInfoSpec.vmNames = this.powerSpec.cloneNames;
    vmInfoSpec.vmUUIDs = this.powerSpec.cloneUUIDs;

    return vmInfoSpec;
  }

  /**
   * Create ActionLink for GetVMInfo action. Returns the VM info for the single clone.
   *
   * @return ActionLink
   */
  private ActionLink constructActionLinkToGetVmInfo() {
    GetVmInfoAction getVmInfoAction =
        new GetVmInfoAction(this, providerConnection, getVMInfoSpec(), cloneIndex);
    // Runs after the action finishes and copies its result into vmInfo for the power link's
    // pre-action.
    PostActionExecute postAction = (inheritAction) -> vmInfo = getVmInfoAction.getVmInfo();
    return new ActionLink(getVmInfoAction, null, postAction, null);
  }

  /**
   * Create ActionLink for Poweron action, to power-on a VM.
   *
   * @return ActionLink
   */
  private ActionLink constructActionLinkForPowerOnVm() {
    // The lambda reads vmInfo when the link runs, not when it is built, so it gets the value
    // stored by the GetVmInfo post-action rather than the null present during build(); the
    // shutdown, restart and reset links below rely on the same timing.
    PreActionExecute preAction = () -> new PowerOnVmAction.ExecuteParam(vmInfo);
    PowerOnVmAction powerOnAction =
        new PowerOnVmAction(this, providerConnection, powerSpec, cloneIndex, true);
    return new ActionLink(powerOnAction, preAction, null, null);
  }

  /**
   * Create ActionLink for PowerOff action, to power-off a VM.
   *
   * @return ActionLink
   */
  private ActionLink constructActionLinkForPowerOffVm() {
    PreActionExecute preAction = () -> new PowerOffVmAction.ExecuteParam(vmInfo);
    PowerOffVmAction powerOffAction =
        new PowerOffVmAction(this, providerConnection, powerSpec, cloneIndex, true);
    return new ActionLink(powerOffAction, preAction, null, null);
  }

  /**
   * Create ActionLink for waiting before PowerOff action, to power-off a VM.
   *
   * @return ActionLink
   */
  private ActionLink constructActionLinkForWaitThenPowerOffVm() {
    WaitThenPowerOffVmAction waitThenPowerOffVmAction =
        new WaitThenPowerOffVmAction(this, providerConnection, this.powerSpec, cloneIndex);
    return new ActionLink(waitThenPowerOffVmAction, null, null, null);
  }

  /**
   * Create ActionLink for Shut-down action, to shutdown a VM.
   *
   * @return ActionLink
   */
  private ActionLink constructActionLinkForShutdownVm() {
    PreActionExecute preAction = () -> new ShutdownVmAction.ExecuteParam(vmInfo);
    ShutdownVmAction shutdownAction =
        new ShutdownVmAction(this, providerConnection, powerSpec, cloneIndex, true);
    return new ActionLink(shutdownAction, preAction, null, null);
  }

  /**
   * Create ActionLink for Reboot action, to reboot a VM.
   *
   * @return ActionLink
   */
  private ActionLink constructActionLinkForRestartVm() {
    PreActionExecute preAction = () -> new RestartVmAction.ExecuteParam(vmInfo);
    RestartVmAction restartAction =
        new RestartVmAction(this, providerConnection, powerSpec, cloneIndex, true);
    return new ActionLink(restartAction, preAction, null, null);
  }

  /**
   * Create ActionLink for Reset action, to reset a VM.
   *
   * @return ActionLink
   */
  private ActionLink constructActionLinkForResetVm() {
    PreActionExecute preAction = () -> new ResetVmAction.ExecuteParam(vmInfo);
    ResetVmAction resetAction =
        new ResetVmAction(this, providerConnection, powerSpec, cloneIndex, true);
    return new ActionLink(resetAction, preAction, null, null);
  }

  /**
   * Create action-links.
   *
   * @return List of action-links.
   */
  public List<ActionLink> build() throws CPException {
    List<ActionLink> actionLinks = new ArrayList<>();

    // Create ActionLink for GetVmInfo.
    actionLinks.add(constructActionLinkToGetVmInfo());

    // Create appropriate ActionLink for the power operation type.
    switch (this.operationType) {
      // Each listed case adds exactly one power link after the GetVmInfo link; for example, REBOOT
      // gives the list [GetVmInfo, Restart].
      case POWERON:
        actionLinks.add(constructActionLinkForPowerOnVm());
        break;
      case POWEROFF:
        actionLinks.add(constructActionLinkForPowerOffVm());
        break;
      case SHUTDOWN:
        actionLinks.add(constructActionLinkForShutdownVm());
        break;
      case REBOOT:
        actionLinks.add(constructActionLinkForRestartVm());
        break;
      case RESET:
        actionLinks.add(constructActionLinkForResetVm());
        break;
      // Any other operation type yields a task that only fetches VM info.
      default:
        break;
    }
    return actionLinks;
  }
}
