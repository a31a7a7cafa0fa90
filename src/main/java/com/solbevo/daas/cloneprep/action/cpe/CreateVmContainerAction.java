/*
 * Creates a VM container through the provider. The constructor takes the action's weight from the
 * provider's share table, and execute() starts createVmContainer with the shared callback. The
 * outcome goes through CpeAction's wait and default result handling, so any Error fails the action
 * and a retryable one asks for a retry.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Creates the VM container templateSpec names.
 */
public class CreateVmContainerAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(CreateVmContainerAction.class);

   private final TemplateSpec templateSpec;

   public CreateVmContainerAction(Task parentTask, IProviderConnection providerConnection, TemplateSpec templateSpec) {
      super(parentTask, providerConnection);
      this.templateSpec = templateSpec;
      logger.debug("Creating a new CreateVmContainerAction for Task {}", parentTask);
      mSharesNum = cpeActionShares.getCreateVmContainerShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for container {}", this, templateSpec.vmContainerName);
      // actionParams is ignored; the container comes only from templateSpec.
      providerConnection.createVmContainer(templateSpec, providerCallback);
   }
}
