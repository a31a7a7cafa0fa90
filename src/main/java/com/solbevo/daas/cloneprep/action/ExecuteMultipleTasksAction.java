/*
 * Fans a set of tasks out to the shared Request executor and reports their combined outcome as one
 * action. execute() marks the action running and submits every known task, and addTask can append
 * more, which are submitted at once while running. Each worker increments ended and notifies under
 * this object's monitor. waitForCompletion blocks until ended reaches submitted, then scans every
 * task for failures. The task list, the flag and both counters share that one monitor.
 */
package com.solbevo.daas.cloneprep.action;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.ServiceEndPoint;
import com.solbevo.daas.cloneprep.workflowengine.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a group of sub-tasks (typically one per clone) concurrently and completes when all of them
 * ended. It fails when one or more sub-tasks failed, with the fault of the first failed one.
 * Tasks added through addTask while the action runs are run as well.
 */
public class ExecuteMultipleTasksAction extends Action {

   private static final CPLogger logger = new CPLogger(ExecuteMultipleTasksAction.class);

   // guarded by this
   private final List<Task> tasks = new ArrayList<>();
   /**
    * Set by execute() and cleared when waitForCompletion ends; a task added while it is false is
    * submitted only by a later execute().
    */
   private boolean running;
   /**
    * submitted and ended count the current run only: execute() resets both, and waitForCompletion
    * waits while ended is below submitted.
    */
   private int submitted;
   private int ended;

   public ExecuteMultipleTasksAction(Task parentTask, Task[] tasks, ServiceEndPoint srvEndPoint) {
      super(parentTask);
      this.tasks.addAll(Arrays.asList(tasks));
      int shares = 0;
      for (Task task : tasks) {
         shares += task.getTotalShares();
      }
      // At least 1, so an empty array or tasks with zero shares still give the action a weight;
      // e.g. tasks of 3 and 4 shares give 7.
      super.mSharesNum = Math.max(1, shares);
   }

   /**
    * Adds a sub-task and its shares; while the action runs, the task starts at once.
    */
   public synchronized void addTask(Task task) {
      tasks.add(task);
      // The weight grows with each added task, so the progress fraction computed against
      // mSharesNum shifts as tasks arrive.
      mSharesNum += task.getTotalShares();
      if (running) {
         submit(task);
      }
   }

   private synchronized List<Task> getTasks() {
      return new ArrayList<>(tasks);
   }

   @Override
   public synchronized void execute(ActionInParam actionParams) throws CPException {
      logger.debug("{} starts {} sub-task(s) of {}", getName(), tasks.size(), parentTask);
      // The whole method holds the monitor, and so does addTask, so a concurrent addTask either
      // lands in the list before this loop or submits itself after it, never both and never
      // neither.
      running = true;
      submitted = 0;
      ended = 0;
      for (Task task : tasks) {
         submit(task);
      }
   }

   // caller holds this
   private void submit(Task task) {
      // Incremented under the caller's monitor before the hand-off; the worker needs the same
      // monitor to increment ended, so ended never passes submitted.
      submitted++;
      Request.getExecutor().execute(() -> {
         try {
            task.execute();
         } catch (CPException | RuntimeException e) {
            logger.warn("Sub-task {} of {} failed: {}", task.getName(), parentTask, e.getMessage());
         } finally {
            // In finally, so every submitted task counts as ended even when task.execute() throws;
            // notifyAll wakes the waiter to recheck the counts.
            synchronized (this) {
               ended++;
               notifyAll();
            }
         }
      });
   }

   /**
    * Waits until every sub-task, including those added meanwhile, ended.
    *
    * @throws CPException when one or more sub-tasks failed.
    */
   @Override
   public void waitForCompletion() throws CPException {
      List<Task> all;
      synchronized (this) {
         try {
            // A loop rather than one wait, because any worker's notifyAll wakes the waiter; tasks
            // added meanwhile raise submitted and extend the wait.
            while (ended < submitted) {
               wait();
            }
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CPException("Interrupted while waiting for the sub-tasks of " + parentTask, e);
         } finally {
            // Cleared in finally, so after an interrupt later addTask calls only queue their task.
            running = false;
         }
         // Snapshot taken under the monitor; the failure scan below runs without holding it.
         all = new ArrayList<>(tasks);
      }
      CPException first = null;
      int failed = 0;
      // List order decides which failure counts as first: the constructor's tasks in array order,
      // then the added ones.
      for (Task task : all) {
         if (task.isFailed()) {
            failed++;
            if (first == null) {
               first = task.getFailure();
            }
         }
      }
      if (first != null) {
         // e.g. 2 failures among 5 tasks give "2 of 5 sub-task(s) failed; first: ..." with the
         // first failure as cause and its fault type copied.
         CPException e = new CPException(failed + " of " + all.size() + " sub-task(s) failed; first: "
               + first.getMessage(), first);
         e.setFaultType(first.getFaultType());
         throw e;
      }
   }

   /**
    * @return the part of this action's shares its sub-tasks have done.
    */
   @Override
   protected int getDoneSharesInProgress() {
      long done = 0;
      long total = 0;
      for (Task task : getTasks()) {
         done += task.getDoneShares();
         total += task.getTotalShares();
      }
      // Long arithmetic keeps mSharesNum * done from overflowing int; e.g. 30 of 60 sub-task
      // shares done with mSharesNum 10 gives 5, and a zero total gives 0.
      return total == 0 ? 0 : (int)(mSharesNum * done / total);
   }
}
