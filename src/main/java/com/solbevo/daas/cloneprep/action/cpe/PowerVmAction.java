/*
 * Shared flow for single-clone power operations. execute reads the optional ExecuteParam and then
 * either completes at once through providerCallback or calls the subclass's startOperation. The
 * provider's later answer passes through handleProviderResult, where skipIfNotNeeded also turns an
 * INVALID_STATE error into success. Subclasses supply only the skip test and the provider call,
 * and set their own share count.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * One power operation on the clone at cloneIndex of powerSpec. With skipIfNotNeeded set, the
 * operation is skipped when the VM info given as ExecuteParam shows a power state that makes it
 * needless (e.g. power-on of a VM that is ON), and a provider answer that the VM is in a state
 * that refuses the operation (INVALID_STATE) counts as done.
 */
public abstract class PowerVmAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(PowerVmAction.class);

   protected final ClonePowerSpec powerSpec;
   protected final int cloneIndex;
   /**
    * Governs both the skip check in execute and the INVALID_STATE tolerance. When false, every
    * call reaches the provider and every error goes to the CpeAction handling.
    */
   protected final boolean skipIfNotNeeded;

   /**
    * The VM info read before the operation; its power state decides whether the operation is
    * needed.
    */
   public static class ExecuteParam implements ActionInParam {
      private final VmInfo vmInfo;

      public ExecuteParam(VmInfo vmInfo) {
         this.vmInfo = vmInfo;
      }

      public VmInfo getVmInfo() {
         return vmInfo;
      }
   }

   protected PowerVmAction(Task parentTask, IProviderConnection providerConnection, ClonePowerSpec powerSpec,
                           int cloneIndex, boolean skipIfNotNeeded) {
      super(parentTask, providerConnection);
      this.powerSpec = powerSpec;
      this.cloneIndex = cloneIndex;
      this.skipIfNotNeeded = skipIfNotNeeded;
   }

   /**
    * Whether a VM in powerState needs no such operation.
    */
   protected abstract boolean isNotNeeded(VmInfo.PowerState powerState);

   /**
    * Starts the provider operation with providerCallback.
    */
   protected abstract void startOperation();

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      // Any other parameter type, or null, leaves vmInfo null. That disables the skip check, so
      // the operation always runs.
      VmInfo vmInfo = actionParams instanceof ExecuteParam ? ((ExecuteParam) actionParams).getVmInfo() : null;
      if (skipIfNotNeeded && vmInfo != null && isNotNeeded(vmInfo.powerState)) {
         logger.info("Skipping {} for VM {}: its power state is {}", getName(), vmInfo.name, vmInfo.powerState);
         // Finishes through the same callback the provider would use, so the workflow sees an
         // ordinary success.
         providerCallback.onSuccess();
         return;
      }
      logger.debug("Executing action {} for clone index {}", this, cloneIndex);
      startOperation();
   }

   @Override
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // Only an Error that carries an INVALID_STATE fault qualifies. A TimedOut status, a missing
      // exception or any other fault type falls through.
      if (skipIfNotNeeded && status == ProviderTaskStatus.Error && cpException != null
              && cpException.getFaultType() == Fault.FaultType.INVALID_STATE) {
         logger.info("{} for clone index {} not needed in the VM's current state: {}", getName(), cloneIndex,
                 cpException.getMessage());
         return ProviderTaskStatus.Success;
      }
      // All other results keep the CpeAction handling, with retryOperation passed on unchanged.
      return super.handleProviderResult(status, data, cpException, retryOperation);
   }
}
