/*
 * Second half of a graceful stop. execute blocks while WaitForShutdownVmAction.waitForOff polls
 * the clone's power state until it is OFF or WAIT_MILLIS have passed. If the clone is OFF, it
 * completes at once through providerCallback. Otherwise it sends a hard power-off whose result
 * comes back through the same callback. handleProviderResult turns an INVALID_STATE error into
 * success, covering a VM that turned off in between.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Follows a shutdown request: waits up to WAIT_MILLIS for the clone at cloneIndex to be OFF,
 * reading its power state every SLEEP_MILLIS, and powers it off when it is not OFF by then.
 */
public class WaitThenPowerOffVmAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(WaitThenPowerOffVmAction.class);

   /**
    * With fast reads, polling happens at about 0, 2, 4 up to 60 seconds, that is about 31 reads,
    * before the power-off is sent.
    */
   private static final int WAIT_MILLIS = 60 * 1000;
   private static final int SLEEP_MILLIS = 2 * 1000;

   private final ClonePowerSpec powerSpec;
   private final int cloneIndex;

   public WaitThenPowerOffVmAction(Task parentTask, IProviderConnection providerConnection, ClonePowerSpec powerSpec,
                                   int cloneIndex) {
      super(parentTask, providerConnection);
      this.powerSpec = powerSpec;
      this.cloneIndex = cloneIndex;
      logger.debug("Creating a new WaitThenPowerOffVmAction for Task {}", parentTask);
      // Uses the power-off share count for mSharesNum.
      mSharesNum = cpeActionShares.getPowerOffVmShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for clone index {}", this, cloneIndex);
      try {
         // The deadline is fixed right here, so the whole wait is WAIT_MILLIS from this call.
         // Cancellation throws a CPException that is not caught below.
         VmInfo vmInfo = WaitForShutdownVmAction.waitForOff(providerConnection, toVmInfoSpec(powerSpec), cloneIndex,
                 System.currentTimeMillis() + WAIT_MILLIS, SLEEP_MILLIS, parentTask.getRequest());
         // A null VM info counts as not OFF and leads to the power-off.
         if (vmInfo != null && vmInfo.powerState == VmInfo.PowerState.OFF) {
            logger.debug("VM {} is OFF; no power-off needed", vmInfo.name);
            providerCallback.onSuccess();
         } else {
            logger.info("VM at index {} is still {} after {} ms; powering it off", cloneIndex,
                    vmInfo != null ? vmInfo.powerState : null, WAIT_MILLIS);
            // The final result arrives later through providerCallback, not when execute returns.
            providerConnection.powerOffVM(powerSpec, cloneIndex, providerCallback);
         }
      } catch (ProviderException e) {
         providerCallback.onFailure(ProviderTaskStatus.Error, e);
      }
   }

   @Override
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // the VM went OFF between the last read and the power-off
      if (status == ProviderTaskStatus.Error && cpException != null
              && cpException.getFaultType() == Fault.FaultType.INVALID_STATE) {
         // Applies without any skip flag, so this action always treats INVALID_STATE as done.
         return ProviderTaskStatus.Success;
      }
      // Every other result keeps the CpeAction handling, including retryOperation.
      return super.handleProviderResult(status, data, cpException, retryOperation);
   }
}
