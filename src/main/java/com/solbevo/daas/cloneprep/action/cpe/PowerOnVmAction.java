/*
 * Power-on step of the PowerVmAction family. The base execute skips the call when the supplied VM
 * info already shows ON and skipIfNotNeeded is set. Otherwise startOperation asks the provider
 * connection to power on the clone, and the result comes back through providerCallback.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Powers on the clone at cloneIndex; with skipIfNotNeeded, not when it is already ON.
 */
public class PowerOnVmAction extends PowerVmAction {

   private static final CPLogger logger = new CPLogger(PowerOnVmAction.class);

   public PowerOnVmAction(Task parentTask, IProviderConnection providerConnection, ClonePowerSpec powerSpec, int cloneIndex,
         boolean skipIfNotNeeded) {
      super(parentTask, providerConnection, powerSpec, cloneIndex, skipIfNotNeeded);
      logger.debug("Creating a new PowerOnVmAction for Task {}", parentTask);
      // Replaces the share count with the power-on value after the base constructors have run.
      mSharesNum = cpeActionShares.getPowerOnVmShares();
   }

   @Override
   protected boolean isNotNeeded(VmInfo.PowerState powerState) {
      // Only ON counts as done. OFF, STOPPING or any other state still sends the power-on.
      return powerState == VmInfo.PowerState.ON;
   }

   @Override
   protected void startOperation() {
      // Completion is reported asynchronously through providerCallback, not by this method's
      // return.
      providerConnection.powerOnVM(powerSpec, cloneIndex, providerCallback);
   }
}
