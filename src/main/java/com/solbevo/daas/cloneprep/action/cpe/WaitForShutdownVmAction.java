/*
 * Blocking wait for a VM to reach OFF, run on the thread that calls execute. execute resolves the
 * VM spec and sets one deadline. It then sleeps the initial wait and polls through waitForOff, and
 * reports the outcome through providerCallback. waitForOff and sleep are shared with
 * WaitThenPowerOffVmAction. Both check the request's cancel flag every CANCEL_CHECK_MILLIS, so
 * cancellation is noticed within about 100 ms.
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
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Waits until the VM at cloneIndex of vmInfoSpec is OFF: after an initial wait it reads the VM's
 * power state every sleep interval, and fails (TimedOut) when the VM is not OFF once the total
 * wait has passed since the start. It stops waiting when its request is cancelled.
 */
public class WaitForShutdownVmAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(WaitForShutdownVmAction.class);

   private static final int DEFAULT_INITIAL_WAIT_MILLIS = 0;
   /**
    * Default total wait of 600000 ms, that is 10 minutes, measured from the start of execute.
    */
   private static final int DEFAULT_WAIT_MILLIS = 10 * 60 * 1000;
   private static final int DEFAULT_SLEEP_MILLIS = 2 * 1000;
   /**
    * Cap on each Thread.sleep slice, so cancellation is seen within about this many milliseconds
    * during a long wait.
    */
   private static final int CANCEL_CHECK_MILLIS = 100;

   private final VmInfoSpec vmInfoSpec;
   private final int cloneIndex;
   /**
    * Counts toward waitMillis, because the deadline is fixed before this sleep.
    */
   private final int initialWaitMillis;
   private final int waitMillis;
   /**
    * Gap between two power-state reads. The last gap is shortened so the final read falls at the
    * deadline.
    */
   private final int sleepMillis;

   /**
    * The MOID of the VM, when known only at run time.
    */
   public static class ExecuteParam extends VmMoidParam {
      public ExecuteParam(String vmMoid) {
         super(vmMoid);
      }
   }

   public WaitForShutdownVmAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec,
                                  int cloneIndex) {
      this(parentTask, providerConnection, vmInfoSpec, cloneIndex, DEFAULT_INITIAL_WAIT_MILLIS, DEFAULT_WAIT_MILLIS,
              DEFAULT_SLEEP_MILLIS);
   }

   public WaitForShutdownVmAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec,
                                  int cloneIndex, int initialWaitMillis, int waitMillis, int sleepMillis) {
      super(parentTask, providerConnection);
      this.vmInfoSpec = vmInfoSpec;
      this.cloneIndex = cloneIndex;
      this.initialWaitMillis = initialWaitMillis;
      this.waitMillis = waitMillis;
      this.sleepMillis = sleepMillis;
      logger.debug("Creating a new WaitForShutdownVmAction for Task {}", parentTask);
      // The share count gets the initial wait in whole seconds by integer division, for example
      // 1500 ms gives 1 and 0 gives 0.
      mSharesNum = cpeActionShares.getShutdownVmShares(initialWaitMillis / 1000);
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for VM index {}", this, cloneIndex);
      VmInfoSpec infoSpec = withVmMoid(vmInfoSpec, cloneIndex, actionParams);
      // Fixed before the initial sleep. With initialWaitMillis at or beyond waitMillis, waitForOff
      // makes exactly one read and returns.
      long deadline = System.currentTimeMillis() + waitMillis;
      try {
         // With the default initial wait of 0, sleep returns at once without checking
         // cancellation.
         sleep(initialWaitMillis, parentTask.getRequest());
         VmInfo vmInfo = waitForOff(providerConnection, infoSpec, cloneIndex, deadline, sleepMillis,
                 parentTask.getRequest());
         // A null VM info is treated like any state other than OFF and ends in the timeout
         // failure.
         if (vmInfo != null && vmInfo.powerState == VmInfo.PowerState.OFF) {
            logger.debug("VM {} is shut down", vmInfo.name);
            providerCallback.onSuccess();
         } else {
            // A timeout is reported with TimedOut status and an INVALID_STATE fault. The message
            // carries the last power state read, or null when no VM info was returned.
            providerCallback.onFailure(ProviderTaskStatus.TimedOut, new CPException("VM at index " + cloneIndex
                    + " did not shut down within " + waitMillis + " ms (power state "
                    + (vmInfo != null ? vmInfo.powerState : null) + ")", Fault.FaultType.INVALID_STATE));
         }
      } catch (ProviderException e) {
         providerCallback.onFailure(ProviderTaskStatus.Error, e);
      }
   }

   /**
    * Reads the power state of the VM at index every sleepMillis until it is OFF or the deadline has
    * passed, and returns the VM info read last.
    *
    * @throws CPException when the request is cancelled meanwhile.
    */
   static VmInfo waitForOff(IProviderConnection connection, VmInfoSpec infoSpec, int index, long deadline,
                            int sleepMillis, Request request) throws CPException {
      // Each pass makes one read and then either returns or sleeps; the loop ends only through a
      // return or an exception from the read or the sleep.
      while (true) {
         VmInfo vmInfo = connection.getVMInfo(infoSpec, index);
         boolean off = vmInfo != null && vmInfo.powerState == VmInfo.PowerState.OFF;
         // Checked after the read, so there is always one read at or past the deadline. Even a
         // deadline already passed yields one read.
         if (off || System.currentTimeMillis() >= deadline) {
            return vmInfo;
         }
         // Sleeps the shorter of sleepMillis and the time left, never negative. With 1500 ms left
         // and sleepMillis 2000, it sleeps 1500 ms and then makes the final read.
         sleep(Math.min(sleepMillis, Math.max(0, deadline - System.currentTimeMillis())), request);
      }
   }

   private static void sleep(long millis, Request request) throws CPException {
      // end is fixed once, so time spent in the cancel checks counts against the wait. left is
      // recomputed from the clock after each slice.
      long end = System.currentTimeMillis() + millis;
      // A non-positive millis skips the loop, so there is no cancellation check and no sleep.
      for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
         if (request.isCancelled()) {
            throw new CPException("Request was cancelled while waiting for the VM power state");
         }
         try {
            // For 250 ms the slices are 100, 100 and then about 50, with a cancel check before
            // each.
            Thread.sleep(Math.min(left, CANCEL_CHECK_MILLIS));
         } catch (InterruptedException e) {
            // Restores the interrupt flag before turning the interrupt into a CPException, so code
            // further up the call chain can still see it.
            Thread.currentThread().interrupt();
            throw new CPException("Interrupted while waiting for the VM power state", e);
         }
      }
   }
}
