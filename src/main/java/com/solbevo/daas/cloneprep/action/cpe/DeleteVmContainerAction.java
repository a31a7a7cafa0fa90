/*
 * Removes a VM container through the provider and waits for the callback through CpeAction. The
 * override turns a not-found Error into Success, so deleting twice, or deleting a container never
 * created, succeeds. Other outcomes keep the base handling, which fails on Error and asks for a
 * retry on a retryable fault.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Deletes the VM container templateSpec names. A container that is already gone counts as
 * deleted.
 */
public class DeleteVmContainerAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(DeleteVmContainerAction.class);

   private final TemplateSpec templateSpec;

   public DeleteVmContainerAction(Task parentTask, IProviderConnection providerConnection, TemplateSpec templateSpec) {
      super(parentTask, providerConnection);
      this.templateSpec = templateSpec;
      logger.debug("Creating a new DeleteVmContainerAction for Task {}", parentTask);
      // The weight comes from the provider's share table for container deletion.
      mSharesNum = cpeActionShares.getDeleteVmContainerShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for container {}", this, templateSpec.vmContainerName);
      // actionParams is ignored; the container comes only from templateSpec.
      providerConnection.deleteVmContainer(templateSpec, providerCallback);
   }

   @Override
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // Mapped to Success before the base handler runs, so no retry is requested for a missing
      // container.
      if (status == ProviderTaskStatus.Error && isNotFound(cpException)) {
         logger.warn("VM container {} not found during deletion. Treating as success.", templateSpec.vmContainerName);
         return ProviderTaskStatus.Success;
      }
      return super.handleProviderResult(status, data, cpException, retryOperation);
   }
}
