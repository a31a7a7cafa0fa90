/*
 * Specializes PowerVmAction for a guest shutdown by overriding two methods: isNotNeeded names the
 * power states that make the request pointless, and startOperation passes the request to the
 * provider connection together with the inherited providerCallback.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Asks the guest of the clone at cloneIndex to shut down; with skipIfNotNeeded, not when the VM is
 * OFF or already stopping.
 */
public class ShutdownVmAction extends PowerVmAction {

   private static final CPLogger logger = new CPLogger(ShutdownVmAction.class);

   public ShutdownVmAction(Task parentTask, IProviderConnection providerConnection, ClonePowerSpec powerSpec, int cloneIndex,
         boolean skipIfNotNeeded) {
      super(parentTask, providerConnection, powerSpec, cloneIndex, skipIfNotNeeded);
      logger.debug("Creating a new ShutdownVmAction for Task {}", parentTask);
      // This runs after super(...) returns, so it replaces any share count the parent constructor
      // stored in mSharesNum.
      mSharesNum = cpeActionShares.getShutdownVmShares(0);
   }

   @Override
   protected boolean isNotNeeded(VmInfo.PowerState powerState) {
      // Any other state, including RUNNING or null, counts as needing the shutdown request.
      return powerState == VmInfo.PowerState.OFF || powerState == VmInfo.PowerState.STOPPING;
   }

   @Override
   protected void startOperation() {
      providerConnection.shutdownVM(powerSpec, cloneIndex, providerCallback);
   }
}
