/*
 * Hard power-off step of the PowerVmAction family. The base class decides from the VM info given
 * to execute whether to skip. Otherwise it calls startOperation, which passes the power spec, the
 * clone index and the inherited providerCallback to the provider connection.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Powers off the clone at cloneIndex (hard); with skipIfNotNeeded, not when it is already OFF.
 */
public class PowerOffVmAction extends PowerVmAction {

   private static final CPLogger logger = new CPLogger(PowerOffVmAction.class);

   public PowerOffVmAction(Task parentTask, IProviderConnection providerConnection, ClonePowerSpec powerSpec, int cloneIndex,
         boolean skipIfNotNeeded) {
      super(parentTask, providerConnection, powerSpec, cloneIndex, skipIfNotNeeded);
      logger.debug("Creating a new PowerOffVmAction for Task {}", parentTask);
      // Overrides the share count with the power-off value. This runs after super, so it replaces
      // whatever the base constructors set.
      mSharesNum = cpeActionShares.getPowerOffVmShares();
   }

   @Override
   protected boolean isNotNeeded(VmInfo.PowerState powerState) {
      // Only OFF skips. A VM in STOPPING or any other non-OFF state still gets the hard power-off.
      return powerState == VmInfo.PowerState.OFF;
   }

   @Override
   protected void startOperation() {
      // The call only starts the operation. Completion arrives later through providerCallback and
      // the inherited result handling.
      providerConnection.powerOffVM(powerSpec, cloneIndex, providerCallback);
   }
}
