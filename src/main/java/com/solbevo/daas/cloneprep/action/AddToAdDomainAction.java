/*
 * Adds one guest computer to the domain as a workflow action. The constructor fixes the connection
 * spec, container, name and description, and sets a weight of SHARES. execute() takes the machine
 * password from its ExecuteParam and creates the account through a fresh AdOperation. It then
 * records which domain controller served the request, and getConnectedAdController returns that
 * controller afterwards.
 */
package com.solbevo.daas.cloneprep.action;

import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Creates the computer account of a guest in the domain, with the password its ExecuteParam
 * carries.
 */
public class AddToAdDomainAction extends Action {

   private static final CPLogger logger = new CPLogger(AddToAdDomainAction.class);
   /**
    * Fixed weight of this action in shares, assigned to mSharesNum by the constructor.
    */
   private static final int SHARES = 5;

   private final AdConfig.AdConnectionSpec adConnSpec;
   private final String containerPath;
   private final String guestComputerName;
   private final String machineDescription;
   /**
    * Not final: only execute() writes it, after createComputerAccount returned, so a failed
    * creation leaves it as it was.
    */
   private String connectedAdController;

   public static class ExecuteParam implements ActionInParam {

      private final String machinePassword;

      public ExecuteParam(String machinePassword) {
         this.machinePassword = machinePassword;
      }

      public String getMachinePassword() {
         return machinePassword;
      }
   }

   public AddToAdDomainAction(Task parentTask, AdConfig.AdConnectionSpec adConnSpec, String containerPath,
                              String guestComputerName, String machineDescription) {
      super(parentTask);
      this.adConnSpec = adConnSpec;
      this.containerPath = containerPath;
      this.guestComputerName = guestComputerName;
      this.machineDescription = machineDescription;
      mSharesNum = SHARES;
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      // A null param also fails this instanceof test, so it reaches Assert.fail like any other
      // wrong type.
      if (!(actionParams instanceof ExecuteParam)) {
         Assert.fail("Invalid ActionInParam for AddToAdDomainAction: " + actionParams);
      }
      logger.debug("Creating computer account {} in {}", guestComputerName, containerPath);
      // A new AdOperation on each execution, so the controller read back below belongs to this
      // call's connection.
      AdOperation adOperation = new AdOperation(adConnSpec);
      adOperation.createComputerAccount(guestComputerName, containerPath, machineDescription,
            ((ExecuteParam) actionParams).getMachinePassword());
      // Read only after the account was created; if createComputerAccount throws, this line is
      // never reached.
      connectedAdController = adOperation.getConnectedController();
   }

   /**
    * @return the domain controller the account was created on, null before execute().
    */
   public String getConnectedAdController() {
      return connectedAdController;
   }
}
