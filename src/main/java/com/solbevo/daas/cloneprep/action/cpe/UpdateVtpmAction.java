/*
 * Adds or removes a VM's vTPM through one provider call. execute first asks the provider
 * connection for its hypervisor capabilities. If those report vTPM management disabled, the action
 * completes at once through providerCallback. Otherwise it builds the VM spec with withVmMoid,
 * using the optional ExecuteParam, and calls updateVtpm with the same index and the enableVtpm
 * flag.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Adds (enableVtpm) or removes the vTPM of the VM at vmIndex of vmInfoSpec. Does nothing when the
 * provider reports vTPM management disabled.
 */
public class UpdateVtpmAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(UpdateVtpmAction.class);

   private final VmInfoSpec vmInfoSpec;
   /**
    * The same index goes both to withVmMoid and to the provider call.
    */
   private final int vmIndex;
   /**
    * True adds a vTPM and false removes one; the value is passed unchanged to the provider.
    */
   private final boolean enableVtpm;

   /**
    * The MOID of the VM, when known only at run time.
    */
   public static class ExecuteParam extends VmMoidParam {
      public ExecuteParam(String vmMoid) {
         super(vmMoid);
      }
   }

   public UpdateVtpmAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec,
                           int vmIndex, boolean enableVtpm) {
      super(parentTask, providerConnection);
      this.vmInfoSpec = vmInfoSpec;
      this.vmIndex = vmIndex;
      this.enableVtpm = enableVtpm;
      logger.debug("Creating a new UpdateVtpmAction for Task {}", parentTask);
      // Uses the vTPM share count for mSharesNum.
      mSharesNum = cpeActionShares.getUpdateVtpmShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      IProviderCapabilities capabilities = providerConnection.getHypervisorCapabilities();
      // A null capabilities object does not skip, so the provider call is still made.
      if (capabilities != null && capabilities.isVtpmMgmtDisabled()) {
         logger.debug("vTPM management is disabled for the provider; skipping action {}", this);
         // Reports success even though nothing was changed, so later steps run as if the vTPM
         // update had happened.
         providerCallback.onSuccess();
         return;
      }
      logger.debug("Executing action {} for VM index {}, enableVtpm {}", this, vmIndex, enableVtpm);
      // actionParams is passed to withVmMoid along with the stored spec and index; the resulting
      // spec is what the provider receives. Completion comes through providerCallback.
      providerConnection.updateVtpm(withVmMoid(vmInfoSpec, vmIndex, actionParams), vmIndex, enableVtpm, providerCallback);
   }
}
