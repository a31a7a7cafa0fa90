/*
 * Removes one clone VM through the provider, identified by its index in deleteSpec. execute() only
 * starts deleteVM, and CpeAction waits for the callback. The override maps a not-found Error to
 * Success, so a repeated or late deletion succeeds. Other results get the base retry rule.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Deletes the VM at cloneIndex of deleteSpec. A VM that is already gone counts as deleted.
 */
public class DeleteVmAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(DeleteVmAction.class);

   private final CloneDeleteSpec deleteSpec;
   /**
    * Index of the clone within deleteSpec, passed unchanged to deleteVM.
    */
   private final int cloneIndex;

   public DeleteVmAction(Task parentTask, IProviderConnection providerConnection, CloneDeleteSpec deleteSpec, int cloneIndex) {
      super(parentTask, providerConnection);
      this.deleteSpec = deleteSpec;
      this.cloneIndex = cloneIndex;
      logger.debug("Creating a new DeleteVmAction for Task {}", parentTask);
      mSharesNum = cpeActionShares.getDeleteVmShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for clone index {}", this, cloneIndex);
      // actionParams is ignored; the VM is named only by deleteSpec and cloneIndex.
      providerConnection.deleteVM(deleteSpec, cloneIndex, providerCallback);
   }

   @Override
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // Both conditions are needed: a not-found fault with any other status is not rewritten. The
      // base handler is skipped here, so retry stays false.
      if (status == ProviderTaskStatus.Error && isNotFound(cpException)) {
         logger.warn("VM at index {} not found during deletion. Treating as success.", cloneIndex);
         return ProviderTaskStatus.Success;
      }
      return super.handleProviderResult(status, data, cpException, retryOperation);
   }
}
