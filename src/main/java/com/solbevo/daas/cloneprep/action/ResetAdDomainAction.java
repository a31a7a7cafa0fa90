/*
 * Resets the password of an existing guest computer account as a workflow action. execute() takes
 * the password from an ExecuteParam and resets it through a fresh AdOperation. Only after that
 * call returns does it record the password and the domain controller for the getters, so a failed
 * reset leaves both getters unchanged.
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
 * Sets the password its ExecuteParam carries on an existing computer account; a missing account
 * fails with CPAdsEntryNotFoundException.
 */
public class ResetAdDomainAction extends Action {

   private static final CPLogger logger = new CPLogger(ResetAdDomainAction.class);
   /**
    * Fixed weight of this action in shares, assigned to mSharesNum in the constructor.
    */
   private static final int SHARES = 5;

   private final AdConfig.AdConnectionSpec adConnSpec;
   private final String containerPath;
   private final String guestComputerName;
   /**
    * Written only after resetComputerAccountPassword returned, so it holds a password the account
    * was actually given.
    */
   private String machinePassword;
   private String connectedAdController;

   /**
    * A distinct subclass, so the instanceof check in execute() rejects a plain
    * AddToAdDomainAction.ExecuteParam even though both carry the same data.
    */
   public static class ExecuteParam extends AddToAdDomainAction.ExecuteParam {

      public ExecuteParam(String machinePassword) {
         super(machinePassword);
      }
   }

   /**
    * @param containerPath the container the account is expected in; the account is looked up in
    *                      the whole domain by its sAMAccountName, wherever it is.
    */
   public ResetAdDomainAction(Task parentTask, AdConfig.AdConnectionSpec adConnSpec, String containerPath,
                              String guestComputerName) {
      super(parentTask);
      this.adConnSpec = adConnSpec;
      // Kept only for logging; execute() does not pass it to AdOperation.
      this.containerPath = containerPath;
      this.guestComputerName = guestComputerName;
      mSharesNum = SHARES;
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      // A null param also fails this test and reaches Assert.fail.
      if (!(actionParams instanceof ExecuteParam)) {
         Assert.fail("Invalid ActionInParam for ResetAdDomainAction: " + actionParams);
      }
      logger.debug("Resetting computer account {} (container {})", guestComputerName, containerPath);
      String password = ((ExecuteParam) actionParams).getMachinePassword();
      AdOperation adOperation = new AdOperation(adConnSpec);
      adOperation.resetComputerAccountPassword(guestComputerName, password);
      // Ordered after the reset, so the getters never report a password or controller from a call
      // that threw.
      machinePassword = password;
      connectedAdController = adOperation.getConnectedController();
   }

   /**
    * @return the password set on the account, null until execute() succeeded.
    */
   public String getMachinePassword() {
      return machinePassword;
   }

   /**
    * @return the domain controller that reset the account, null until execute() succeeded.
    */
   public String getConnectedAdController() {
      return connectedAdController;
   }
}
