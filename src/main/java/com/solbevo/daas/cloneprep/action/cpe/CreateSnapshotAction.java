package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Handles creating a snapshot for a given VM instance.
 */
public class CreateSnapshotAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(CreateSnapshotAction.class);

   private final VmInfoSpec vmInfoSpec;
   private final int vmIndex;
   private final String snapshotName;
   private String snapshotId;

   public static class ExecuteParam implements ActionInParam {

      private final VmInfo vmInfo;

      public ExecuteParam(VmInfo vmInfo) {
         this.vmInfo = vmInfo;
      }

      public VmInfo getVmInfo() {
         return vmInfo;
      }
   }

   /**
    * Construct a create snapshot action.
    * @param parentTask The parent task on whose behalf this action is being executed.
    * @param providerConnection Provider connection.
    * @param vmInfoSpec VM information spec.
    * @param vmIndex Index of the VM within the spec.
    * @param snapshotName Name of the snapshot.
    */
   public CreateSnapshotAction(Task parentTask, IProviderConnection providerConnection,
                               VmInfoSpec vmInfoSpec, int vmIndex, String snapshotName) {
      super(parentTask, providerConnection);
      this.vmInfoSpec = vmInfoSpec;
      this.vmIndex = vmIndex;
      this.snapshotName = snapshotName;
      logger.debug("Creating a new CreateSnapshotAction for Task {}", parentTask);
      super.mSharesNum = cpeActionShares.getCreateSnapshotShares();
   }

   /**
    * Executes the create snapshot action.
    * @param actionParams Action Params
    */
   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {}", this);
      buildVmInfoSpec(actionParams);
      providerConnection.createSnapshot(vmInfoSpec, vmIndex, snapshotName, providerCallback);
   }

   /**
    * Ensures vmInfoSpec has MOIDs before the provider call. This mutates the spec passed to the
    * constructor, so the filled-in value persists on that object.
    */
   private void buildVmInfoSpec(ActionInParam actionParams) {
      // A MOID supplied up front takes precedence, and actionParams is then ignored entirely.
      if (vmInfoSpec.vmMOIDs != null && vmInfoSpec.vmMOIDs[vmIndex] != null) {
         return;
      }

      if (actionParams instanceof ExecuteParam) {
         final var vmInfo = ((ExecuteParam) actionParams).getVmInfo();
         if (vmInfo != null && vmInfo.moid != null) {
            // Only the single VM from the params is targeted, so the array always has length 1.
            vmInfoSpec.vmMOIDs = new String[] {vmInfo.moid};
            if (vmInfoSpec.singleVmInfoSpecs != null) {
               vmInfoSpec.singleVmInfoSpecs[vmIndex].vmMOID = vmInfo.moid;
            }
         } else {
            Assert.fail("Failed to retrieve VM MOID from action params");
         }
      } else {
         Assert.fail("Invalid ActionInParam for CreateSnapshotAction: " + actionParams);
      }
   }

   /**
    * Handles the result obtained from the Provider for the snapshot operation.
    * If the operation was successful, set this action's result from the retrieved data.
    * @param status Status of the operation.
    * @param data Data to be stored as the result.
    * @param cpException The exception encountered during the operation, if any.
    * @param retryOperation whether to retry the operation.
    * @throws CPException Thrown if the operation results in an error.
    */
   @Override
   protected ProviderTaskStatus handleProviderResult(
           ProviderTaskStatus status, Object data, CPException cpException, RetryOperation retryOperation)
           throws CPException {

      // Reset before every result, so only a retryable Error below can leave retry set to true.
      retryOperation.retry = false;
      if (status == ProviderTaskStatus.Success) {
         try {
            // A successful result must carry the snapshot id as a String. Any other type, or null,
            // is treated as an error.
            if (!(data instanceof String)) {
               throw new CPException("Snapshot id is not a string");
            }
            snapshotId = (String) data;
            Assert.notNullOrEmpty(snapshotId, "Empty snapshot id");
            // Throws if vmUUIDs is null or vmIndex is out of range; the catch below wraps that as
            // a CPException.
            logger.debug("Snapshot created for VM {}. Snapshot Id - {} ",
                    vmInfoSpec.vmUUIDs[vmIndex], snapshotId);
         } catch (CPException e) {
            // CPExceptions pass through unchanged so they are not wrapped twice. Other exceptions
            // keep only their message.
            throw e;
         } catch (Exception e) {
            throw new CPException(e.getMessage());
         }
      }

      // Any status other than Success or Error leaves the result unset and retry false.
      if (status == ProviderTaskStatus.Error) {
         if (cpException != null && cpException.getFaultType().isRetryable()) {
            retryOperation.retry = true;
         }
      }
      return status;
   }

   /**
    * Null until a Success result has been handled.
    */
   public String getResultSnapshotId() {
      return snapshotId;
   }
}
