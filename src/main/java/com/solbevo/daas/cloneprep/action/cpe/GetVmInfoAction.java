/*
 * Fetches VM details with a blocking provider call inside execute(), then completes
 * providerCallback itself so the result still goes through CpeAction's wait and
 * handleProviderResult. The MOID may arrive at run time in an ExecuteParam, which withVmMoid
 * patches into a copy of the spec. Two constructor flags tune the outcome: retryOnError masks the
 * base retry request, and ignoreNotFound turns a not-found Error into Success with vmNotFound set.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Reads the VM info of the VM at cloneIndex of vmInfoSpec (synchronously) for getVmInfo.
 */
public class GetVmInfoAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(GetVmInfoAction.class);

   private final VmInfoSpec vmInfoSpec;
   private final int cloneIndex;
   // whether a provider fault that is retryable asks for a retry
   private final boolean retryOnError;
   // whether a VM that is not found ends the action as done (isVMNotFound) rather than failed
   private final boolean ignoreNotFound;
   private VmInfo vmInfo;
   /**
    * Reset together with vmInfo at the start of every execute(), so a retry never reports an
    * earlier attempt's state.
    */
   private boolean vmNotFound;

   /**
    * The MOID of the VM, when known only at run time.
    */
   public static class ExecuteParam extends VmMoidParam {
      public ExecuteParam(String vmMoid) {
         super(vmMoid);
      }
   }

   public GetVmInfoAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec, int cloneIndex) {
      // Defaults: a retryable fault asks for a retry, and a missing VM fails the action.
      this(parentTask, providerConnection, vmInfoSpec, cloneIndex, true);
   }

   public GetVmInfoAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec, int cloneIndex,
                          boolean retryOnError) {
      this(parentTask, providerConnection, vmInfoSpec, cloneIndex, retryOnError, false);
   }

   public GetVmInfoAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec, int cloneIndex,
                          boolean retryOnError, boolean ignoreNotFound) {
      super(parentTask, providerConnection);
      this.vmInfoSpec = vmInfoSpec;
      this.cloneIndex = cloneIndex;
      this.retryOnError = retryOnError;
      this.ignoreNotFound = ignoreNotFound;
      logger.debug("Creating a new GetVmInfoAction for Task {}", parentTask);
      mSharesNum = cpeActionShares.getVmInfoShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for VM index {}", this, cloneIndex);
      vmInfo = null;
      vmNotFound = false;
      try {
         // Synchronous: once getVMInfo returns, the callback is completed at once, so
         // waitForCompletion finds it done and does not register it with CallbackTimeoutHandler.
         vmInfo = providerConnection.getVMInfo(withVmMoid(vmInfoSpec, cloneIndex, actionParams), cloneIndex);
      } catch (ProviderException e) {
         providerCallback.onFailure(ProviderTaskStatus.Error, e);
         return;
      }
      providerCallback.onSuccess();
   }

   @Override
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // All three conditions must hold; e.g. a not-found Error with ignoreNotFound false falls
      // through to the base rule and fails the action. This branch never requests a retry.
      if (status == ProviderTaskStatus.Error && ignoreNotFound && isNotFound(cpException)) {
         logger.debug("VM at index {} not found", cloneIndex);
         vmNotFound = true;
         return ProviderTaskStatus.Success;
      }
      ProviderTaskStatus result = super.handleProviderResult(status, data, cpException, retryOperation);
      // ANDed with retryOnError; e.g. with retryOnError false, a retryable Error becomes a plain
      // failure with no retry request.
      retryOperation.retry = retryOperation.retry && retryOnError;
      return result;
   }

   /**
    * Null until the action succeeded, and when the VM was not found.
    */
   public VmInfo getVmInfo() {
      return vmInfo;
   }

   /**
    * True when the VM was not found and the action was built to accept that.
    */
   public boolean isVMNotFound() {
      return vmNotFound;
   }
}
