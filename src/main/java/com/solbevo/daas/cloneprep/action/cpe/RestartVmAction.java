/*
 * Guest restart step of the PowerVmAction family. The base execute skips it for a VM reported OFF
 * when skipIfNotNeeded is set. Otherwise startOperation sends the restart through the provider
 * connection, and the result returns through providerCallback.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Restarts the guest of the clone at cloneIndex; with skipIfNotNeeded, not when the VM is OFF (there
 * is no guest running to restart).
 */
public class RestartVmAction extends PowerVmAction {

   private static final CPLogger logger = new CPLogger(RestartVmAction.class);

   public RestartVmAction(Task parentTask, IProviderConnection providerConnection, ClonePowerSpec powerSpec, int cloneIndex,
         boolean skipIfNotNeeded) {
      super(parentTask, providerConnection, powerSpec, cloneIndex, skipIfNotNeeded);
      logger.debug("Creating a new RestartVmAction for Task {}", parentTask);
      // Takes the restart share count, set after the base constructors have run.
      mSharesNum = cpeActionShares.getRestartVmShares();
   }

   @Override
   protected boolean isNotNeeded(VmInfo.PowerState powerState) {
      // A STOPPING VM is not skipped here, so a restart can still be requested while a shutdown is
      // in progress.
      return powerState == VmInfo.PowerState.OFF;
   }

   @Override
   protected void startOperation() {
      // Only starts the operation; completion comes later through providerCallback.
      providerConnection.restartVM(powerSpec, cloneIndex, providerCallback);
   }
}
