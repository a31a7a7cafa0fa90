/*
 * Deletes a guest's computer account through a fresh AdOperation on each execution. execute()
 * ignores its ActionInParam and absorbs only CPAdsEntryNotFoundException, so any other exception
 * from deleteComputerAccount propagates to the task.
 */
package com.solbevo.daas.cloneprep.action;

import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.ad.CPAdsEntryNotFoundException;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Removes the computer account of a guest from the domain. An account that is already gone counts
 * as removed, so deleting a clone whose account was never created or was removed by hand succeeds.
 */
public class RemoveFromAdDomainAction extends Action {

   private static final CPLogger logger = new CPLogger(RemoveFromAdDomainAction.class);
   /**
    * Fixed weight of this action in shares, assigned to mSharesNum in the constructor.
    */
   private static final int SHARES = 5;

   private final AdConfig.AdConnectionSpec adConnSpec;
   private final String computerName;
   /**
    * Used only in the log line; the removal itself is the same for both kinds of VM.
    */
   private final boolean isLinuxVm;

   public RemoveFromAdDomainAction(Task parentTask, AdConfig.AdConnectionSpec adConnSpec, String computerName,
                                   boolean isLinuxVm) {
      super(parentTask);
      this.adConnSpec = adConnSpec;
      this.computerName = computerName;
      this.isLinuxVm = isLinuxVm;
      mSharesNum = SHARES;
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Removing computer account {} (Linux VM: {})", computerName, isLinuxVm);
      try {
         new AdOperation(adConnSpec).deleteComputerAccount(computerName);
      } catch (CPAdsEntryNotFoundException e) {
         logger.info("Computer account {} is not in the domain; nothing to remove", computerName);
      }
   }
}
