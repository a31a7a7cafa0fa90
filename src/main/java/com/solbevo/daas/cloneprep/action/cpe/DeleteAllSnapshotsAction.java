/*
 * Asks the provider to remove all snapshots of one VM and waits for the result through CpeAction.
 * handleProviderResult turns an Error whose fault is ENTITY_NOT_FOUND into Success, so repeating
 * the deletion does not fail. All other outcomes follow the base retry rule.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Deletes every snapshot of the VM at cloneIndex of vmInfoSpec. Snapshots (or a VM) that are
 * already gone count as deleted.
 */
public class DeleteAllSnapshotsAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(DeleteAllSnapshotsAction.class);

   private final VmInfoSpec vmInfoSpec;
   /**
    * Index of the VM within vmInfoSpec, passed unchanged to the provider.
    */
   private final int cloneIndex;

   public DeleteAllSnapshotsAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec, int cloneIndex) {
      super(parentTask, providerConnection);
      this.vmInfoSpec = vmInfoSpec;
      this.cloneIndex = cloneIndex;
      logger.debug("Creating a new DeleteAllSnapshotsAction for Task {}", parentTask);
      mSharesNum = cpeActionShares.getDeleteAllSnapshotsShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for VM index {}", this, cloneIndex);
      // Uses vmInfoSpec as built and ignores actionParams, so no run-time MOID is applied.
      providerConnection.deleteAllSnapshots(vmInfoSpec, cloneIndex, providerCallback);
   }

   @Override
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // Returning Success here skips the base handler, so no retry is requested and
      // waitForCompletion does not throw; any other Error keeps its status.
      if (status == ProviderTaskStatus.Error && isNotFound(cpException)) {
         logger.warn("Nothing found to delete for the snapshots of VM index {}. Treating as success.", cloneIndex);
         return ProviderTaskStatus.Success;
      }
      return super.handleProviderResult(status, data, cpException, retryOperation);
   }
}
