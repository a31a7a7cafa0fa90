package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.Task;

import java.util.List;

/**
 * Handles listing the VMs for a given template spec.
 */

public class ListVmAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(ListVmAction.class);

   private final TemplateSpec templateSpec;
   /**
    * Null until execute runs, and stays null if listVMs returns null.
    */
   List<VmInfo> vms;

   /**
    * Constructs a ListVmAction for a given parent task.
    *
    * @param parentTask         The Task on whose behalf this action is being executed.
    * @param providerConnection Provider Connection to be used to list the VMs.
    * @param templateSpec          the template Spec.
    */
   public ListVmAction(Task parentTask, IProviderConnection providerConnection, TemplateSpec templateSpec) {
      super(parentTask, providerConnection);
      this.templateSpec = templateSpec;
      logger.debug("Creating a new ListVmAction for Task {}", parentTask);
      super.mSharesNum = cpeActionShares.getListVmShares();
   }

   public List<VmInfo> getVms() {
      return vms;
   }

   /**
    * Executes list vm action
    *
    */
   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {}", this);
      vms = providerConnection.listVMs(templateSpec);
      // Only null counts as failure. An empty list is reported as success with no VMs.
      if (vms == null) {
         providerCallback.onFailure(ProviderTaskStatus.Error, new CPException("listVMs failed."));
      } else {
         providerCallback.onSuccess();
      }
   }
}
