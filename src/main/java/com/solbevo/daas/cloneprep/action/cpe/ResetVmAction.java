/*
 * Hard reset step of the PowerVmAction family. The base execute skips it for a VM reported OFF
 * when skipIfNotNeeded is set. Otherwise startOperation asks the provider connection to reset the
 * clone, and the result returns through providerCallback.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Resets (hard restart) the clone at cloneIndex; with skipIfNotNeeded, not when the VM is OFF.
 */
public class ResetVmAction extends PowerVmAction {

   private static final CPLogger logger = new CPLogger(ResetVmAction.class);

   public ResetVmAction(Task parentTask, IProviderConnection providerConnection, ClonePowerSpec powerSpec, int cloneIndex,
         boolean skipIfNotNeeded) {
      super(parentTask, providerConnection, powerSpec, cloneIndex, skipIfNotNeeded);
      logger.debug("Creating a new ResetVmAction for Task {}", parentTask);
      // Sets the reset share count, replacing any value the base constructors left.
      mSharesNum = cpeActionShares.getResetVmShares();
   }

   @Override
   protected boolean isNotNeeded(VmInfo.PowerState powerState) {
      // Only OFF skips. ON, STOPPING and any other state still get the reset request.
      return powerState == VmInfo.PowerState.OFF;
   }

   @Override
   protected void startOperation() {
      // Asynchronous start; the outcome is delivered through providerCallback and the inherited
      // result handling.
      providerConnection.resetVM(powerSpec, cloneIndex, providerCallback);
   }
}
