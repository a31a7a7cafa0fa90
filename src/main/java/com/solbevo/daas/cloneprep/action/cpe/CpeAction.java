/*
 * Bridges the asynchronous provider interface to the workflow's blocking action model. A
 * subclass's execute() hands providerCallback to an IProviderConnection call, or completes it
 * itself for a synchronous call; the first completion releases a one-count latch.
 * waitForCompletion() registers the callback with CallbackTimeoutHandler if needed, waits, and
 * swaps in a fresh callback. It then lets handleProviderResult map the status and set the retry
 * flag that isRetryRequested exposes. Static helpers build or patch VmInfoSpec objects for
 * subclasses.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.CallbackTimeoutHandler;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderActionShares;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskResult;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.Task;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An action that runs one provider operation. execute() starts the operation on the provider
 * connection with providerCallback; waitForCompletion() blocks until the callback has the result,
 * hands it to handleProviderResult and throws when the outcome is a failure.
 */
public abstract class CpeAction extends Action {

   private static final CPLogger logger = new CPLogger(CpeAction.class);

   /**
    * Set by handleProviderResult: true asks the task to run the action again.
    */
   public static class RetryOperation {
      /**
       * waitForCompletion resets it to false before each handleProviderResult, so a retry request
       * never carries over from an earlier attempt.
       */
      public boolean retry;
   }

   /**
    * The MOID of the VM, when known only at run time: the ExecuteParam of the actions that read it
    * with withVmMoid.
    */
   protected static class VmMoidParam implements ActionInParam {
      /**
       * Read directly by withVmMoid; a null value makes withVmMoid return the spec unchanged.
       */
      private final String vmMoid;

      protected VmMoidParam(String vmMoid) {
         this.vmMoid = vmMoid;
      }
   }

   /**
    * Receives the outcome of one provider operation. Only the first outcome counts; a later one
    * (a result that comes after the callback timed out) is ignored.
    */
   public class ProviderCompletionCallback {
      /**
       * Count 1: the first complete() releases every waiter, and later calls find it already at
       * zero.
       */
      private final CountDownLatch completed = new CountDownLatch(1);
      /**
       * Written before countDown while holding the monitor; a non-null value marks the callback as
       * done for complete().
       */
      private volatile ProviderTaskResult result;

      public String getActionName() {
         return CpeAction.this.getName();
      }

      public void invoke(ProviderTaskResult taskResult) {
         complete(taskResult);
      }

      /**
       * Status and exception pass through, and data stays null.
       */
      public void onFailure(ProviderTaskStatus status, CPException e) {
         complete(new ProviderTaskResult(status, null, e));
      }

      public void onSuccess() {
         complete(new ProviderTaskResult(ProviderTaskStatus.Success, null, null));
      }

      private boolean isDone() {
         return completed.getCount() == 0;
      }

      /**
       * Synchronized so two racing outcomes cannot both pass the null check; e.g. if a provider
       * result arrives while await records CallbackTimedOut, whichever comes second is logged and
       * dropped.
       */
      private synchronized void complete(ProviderTaskResult taskResult) {
         if (result != null) {
            logger.debug("Ignoring late result {} for action {}", taskResult.status, getActionName());
            return;
         }
         result = taskResult;
         completed.countDown();
      }

      private ProviderTaskResult await(long timeoutMs) throws InterruptedException {
         // A negative timeout means waiting without limit, which is used when
         // CallbackTimeoutHandler watches the callback.
         if (timeoutMs < 0) {
            completed.await();
         } else if (!completed.await(timeoutMs, TimeUnit.MILLISECONDS)) {
            // On timeout the callback completes itself with CallbackTimedOut; if a real result got
            // in first, complete() drops this one and that result is returned.
            onFailure(ProviderTaskStatus.CallbackTimedOut,
                    new CPException("Timeout occurred while waiting for provider completion callback for action " + getActionName()));
         }
         // Non-null on every path that reaches here: either complete() released the latch, or the
         // timeout branch has just completed the callback.
         return result;
      }
   }

   protected final IProviderConnection providerConnection;
   /**
    * Share table for this provider, which subclass constructors read to set mSharesNum.
    */
   protected final IProviderActionShares cpeActionShares;
   /**
    * The callback of the current attempt; replaced after each wait, so a late result of one attempt
    * cannot end the next.
    */
   protected ProviderCompletionCallback providerCallback = new ProviderCompletionCallback();
   /**
    * One object reused across attempts and read by isRetryRequested.
    */
   private final RetryOperation retryOperation = new RetryOperation();

   protected CpeAction(Task parentTask, IProviderConnection providerConnection) {
      super(parentTask);
      this.providerConnection = providerConnection;
      this.cpeActionShares = CpeActionShares.create(providerConnection);
   }

   /**
    * Waits for the outcome of the operation execute() started. Unless the subsystem already
    * registered the callback with CallbackTimeoutHandler (with its own timeout), it is registered
    * here with the default timeout, so a callback that never comes ends as CallbackTimedOut.
    */
   @Override
   public void waitForCompletion() throws CPException {
      // Captured locally because the finally block replaces the field; every step of this wait
      // must use the same callback.
      final ProviderCompletionCallback callback = providerCallback;
      final CallbackTimeoutHandler timeoutHandler = CallbackTimeoutHandler.getInstance();
      final ProviderTaskResult result;
      try {
         // A callback that is already done, for example one a synchronous execute() completed,
         // needs no watcher.
         if (!callback.isDone() && !timeoutHandler.isRegistered(callback)) {
            timeoutHandler.addCallback(callback);
         }
         // When the handler is not running nothing is registered; the wait is then bounded here.
         boolean watched = callback.isDone() || timeoutHandler.isRegistered(callback);
         result = callback.await(watched ? -1 : CallbackTimeoutHandler.DEFAULT_TIMEOUT_MS);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         throw new CPException("Interrupted while waiting for action " + getName(), e);
      } finally {
         // Unregistered whether the wait completed, timed out or was interrupted, so the handler
         // keeps no finished callback.
         if (timeoutHandler.isRegistered(callback)) {
            timeoutHandler.removeCallback(callback);
         }
         // Also runs on interrupt, so the next execute() always gets an unused callback.
         providerCallback = new ProviderCompletionCallback();
      }

      logger.debug("Action {} got provider result {}", getName(), result.status);
      retryOperation.retry = false;
      final ProviderTaskStatus status = handleProviderResult(result.status, result.data, result.exception, retryOperation);
      // Only these three statuses fail; any other status, including an Error a subclass mapped to
      // Success, returns normally. A failure throws even when a retry was requested, and the flag
      // stays readable through isRetryRequested.
      if (status == ProviderTaskStatus.Error || status == ProviderTaskStatus.TimedOut
              || status == ProviderTaskStatus.CallbackTimedOut) {
         // The provider's own exception is rethrown as is, keeping its fault type.
         if (result.exception != null) {
            throw result.exception;
         }
         // e.g. a TimedOut result with no exception and message "m" throws "Action <name> ended
         // with status TimedOut: m".
         throw new CPException("Action " + getName() + " ended with status " + status
                 + (result.message != null ? ": " + result.message : ""));
      }
   }

   @Override
   public boolean isRetryRequested() {
      return retryOperation.retry;
   }

   /**
    * A copy of vmInfoSpec whose VM at index has the MOID of actionParams (a VmMoidParam), in each
    * form the spec has (per-VM entries and flat arrays); vmInfoSpec itself when there is no MOID.
    */
   protected static VmInfoSpec withVmMoid(VmInfoSpec vmInfoSpec, int index, ActionInParam actionParams) {
      // A param of any other type, including null, means no MOID.
      String vmMoid = actionParams instanceof VmMoidParam ? ((VmMoidParam) actionParams).vmMoid : null;
      if (vmMoid == null) {
         return vmInfoSpec;
      }
      // Only the MOID array and the per-VM array are new; templateSpec, workloadContainerSpec,
      // vmUUIDs and vmNames are shared with the original, which is not modified.
      VmInfoSpec copy = new VmInfoSpec();
      copy.templateSpec = vmInfoSpec.templateSpec;
      copy.workloadContainerSpec = vmInfoSpec.workloadContainerSpec;
      copy.vmUUIDs = vmInfoSpec.vmUUIDs;
      copy.vmNames = vmInfoSpec.vmNames;
      // Grown to at least index + 1; e.g. index 2 with a one-entry array gives three entries, the
      // new ones null except at index 2.
      copy.vmMOIDs = vmInfoSpec.vmMOIDs == null ? new String[index + 1]
              : Arrays.copyOf(vmInfoSpec.vmMOIDs, Math.max(index + 1, vmInfoSpec.vmMOIDs.length));
      copy.vmMOIDs[index] = vmMoid;
      // The per-VM array is touched only when the spec has one; a null array stays null.
      if (vmInfoSpec.singleVmInfoSpecs != null) {
         copy.singleVmInfoSpecs = Arrays.copyOf(vmInfoSpec.singleVmInfoSpecs,
                 Math.max(index + 1, vmInfoSpec.singleVmInfoSpecs.length));
         VmInfoSpec.SingleVmInfoSpec old = copy.singleVmInfoSpecs[index];
         // A new entry rather than an edit of old, which the original spec still references.
         VmInfoSpec.SingleVmInfoSpec vm = new VmInfoSpec.SingleVmInfoSpec();
         vm.vmUUID = old != null ? old.vmUUID : null;
         vm.vmName = old != null ? old.vmName : null;
         vm.vmMOID = vmMoid;
         copy.singleVmInfoSpecs[index] = vm;
      }
      return copy;
   }

   /**
    * A VmInfoSpec naming the same clones as powerSpec, index for index.
    */
   protected static VmInfoSpec toVmInfoSpec(ClonePowerSpec powerSpec) {
      // The array fields are shared with powerSpec, not copied.
      VmInfoSpec infoSpec = new VmInfoSpec();
      infoSpec.templateSpec = powerSpec.templateSpec;
      infoSpec.workloadContainerSpec = powerSpec.workloadContainerSpec;
      infoSpec.vmUUIDs = powerSpec.cloneUUIDs;
      infoSpec.vmNames = powerSpec.cloneNames;
      if (powerSpec.singleCloneSpecs != null) {
         infoSpec.singleVmInfoSpecs = new VmInfoSpec.SingleVmInfoSpec[powerSpec.singleCloneSpecs.length];
         for (int i = 0; i < powerSpec.singleCloneSpecs.length; i++) {
            // A null clone entry leaves a null VM entry at the same index, which keeps the indexes
            // aligned.
            if (powerSpec.singleCloneSpecs[i] != null) {
               infoSpec.singleVmInfoSpecs[i] = new VmInfoSpec.SingleVmInfoSpec();
               infoSpec.singleVmInfoSpecs[i].vmUUID = powerSpec.singleCloneSpecs[i].cloneUUID;
               infoSpec.singleVmInfoSpecs[i].vmName = powerSpec.singleCloneSpecs[i].cloneName;
               infoSpec.singleVmInfoSpecs[i].vmMOID = powerSpec.singleCloneSpecs[i].cloneMOID;
            }
         }
      }
      return infoSpec;
   }

   /**
    * True when e reports that the entity is not there.
    */
   protected static boolean isNotFound(CPException e) {
      // A null exception gives false.
      return e != null && e.getFaultType() == Fault.FaultType.ENTITY_NOT_FOUND;
   }

   /**
    * Reads the provider's outcome. Returns the status that decides the action's outcome (an action
    * may turn an Error it expects into Success); retryOperation.retry comes in false, and setting it
    * asks for a retry. The default asks for a retry when the fault of an Error is retryable.
    */
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // e.g. an Error whose fault type reports isRetryable() sets retry; TimedOut,
      // CallbackTimedOut, or an Error with a null exception or null fault type never does.
      retryOperation.retry = status == ProviderTaskStatus.Error && cpException != null
              && cpException.getFaultType() != null && cpException.getFaultType().isRetryable();
      return status;
   }
}
