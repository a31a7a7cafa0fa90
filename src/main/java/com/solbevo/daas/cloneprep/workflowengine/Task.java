/*
 * Runs one unit of work for a Request. Links are appended with addActionLinks, and execute walks
 * them on the caller's thread under an optional inter-task lock, reporting each change to the
 * request through taskChanged and actionCompleted. The volatile fields let other threads read
 * started, done, cancelled, failure and the running action while execute proceeds. Progress is
 * counted in shares: each successful action adds its shares to the task state, and getPercentage
 * divides the done shares by the total.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.request.Request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A chain of ActionLinks run in order on the calling thread. For each link the pre-action supplies
 * the input, the action executes and is waited for, and the post-action runs after it succeeded.
 * The first failure ends the chain and fails the task; a cancelled request stops it before the
 * next link.
 */
public class Task {
   /**
    * This counts retries after the first attempt, so an action that keeps asking for one runs at
    * most four times (attempts 0 to 3).
    */
   public static final int MAX_ACTION_RETRIES = 3;
   private static final CPLogger logger = new CPLogger(Task.class);

   protected final Request request;
   /**
    * Links may be appended while execute iterates. The for-each works on a snapshot, so links
    * added after the loop began are not run in that pass, though they still count in
    * getTotalShares.
    */
   private final List<ActionLink> actions = new CopyOnWriteArrayList<>();
   private volatile TaskStateDo taskState;
   private volatile LockManager.InterTaskLock cpeInterTaskLock;
   private volatile Action currentAction;
   private volatile boolean started;
   private volatile boolean done;
   private volatile boolean cancelled;
   private volatile CPException failure;

   /**
    * @param request the request this task belongs to; the task registers itself with it.
    */
   public Task(Request request) {
      this.request = request;
      // Registration happens before a subclass has set its fields or task state, so the request
      // may see the task with no state; getTotalShares and getDoneShares answer 0 until one is
      // set.
      request.registerTask(this);
   }

   public Request getRequest() {
      return request;
   }

   public void addActionLinks(List<ActionLink> links) {
      actions.addAll(links);
   }

   public List<ActionLink> getActions() {
      return actions;
   }

   public void setTaskState(TaskStateDo taskState) {
      this.taskState = taskState;
   }

   public TaskStateDo getTaskState() {
      return taskState;
   }

   public void setCpeInterTaskLock(LockManager.InterTaskLock lock) {
      this.cpeInterTaskLock = lock;
   }

   /**
    * Runs the links in order. Takes the inter-task lock first (a refused lock fails the task
    * without running it) and releases it at the end.
    *
    * @throws CPException the fault that ended the chain.
    */
   public void execute() throws CPException {
      // started is set and the request notified before the lock is tried, so a refused task is
      // seen as started, then failed and done.
      started = true;
      notifyRequest();
      LockManager.InterTaskLock lock = cpeInterTaskLock;
      try {
         if (lock != null) {
            lock.acquire();
         }
         try {
            for (ActionLink link : actions) {
               // Checked only between links: a running link is not interrupted here. A cancel seen
               // before the first link still fails the task, with cancelled set.
               if (request.isCancelled()) {
                  cancelled = true;
                  throw new CPException("Request was cancelled before " + link.getAction().getName());
               }
               runLink(link);
            }
         } finally {
            if (lock != null) {
               lock.release();
            }
         }
      } catch (CPException e) {
         // a link that stopped on the request's cancel stops the task as a cancel does
         cancelled |= request.isCancelled();
         failure = e;
         throw e;
      } catch (RuntimeException e) {
         // Runtime failures from acquire or a link are wrapped, so both the stored failure and the
         // thrown exception are CPExceptions.
         failure = new CPException(e.getMessage(), e);
         throw failure;
      } finally {
         // currentAction is cleared before done is written, so a reader that sees done never adds
         // the partial shares of an action that has ended.
         currentAction = null;
         done = true;
         notifyRequest();
      }
   }

   private void runLink(ActionLink link) throws CPException {
      Action action = link.getAction();
      PreActionExecute pre = link.getPreAction();
      // The pre-action runs once per link, before any retry, so every attempt gets the same input.
      // If it throws, the link fails before currentAction changes.
      ActionInParam param = pre != null ? pre.invoke() : null;
      currentAction = action;
      for (int attempt = 0; ; attempt++) {
         long start = System.currentTimeMillis();
         try {
            action.execute(param);
            action.waitForCompletion();
         } catch (CPException | RuntimeException e) {
            // Example: with a retry requested every time, the failures at attempts 0, 1 and 2 are
            // retried, and the failure at attempt 3 is thrown because 3 < MAX_ACTION_RETRIES is
            // false. A cancelled request stops retries at once.
            boolean retry = attempt < MAX_ACTION_RETRIES && action.isRetryRequested() && !request.isCancelled();
            logger.warn("{} of task {} failed{}: {}", action.getName(), getName(),
                        retry ? ", retrying" : "", e.getMessage());
            // Every failed attempt is reported to the request with its own start time, just like
            // the successful one.
            actionCompleted(action, start);
            if (retry) {
               continue;
            }
            throw e;
         }
         TaskStateDo state = taskState;
         if (state != null) {
            // Shares are added only after waitForCompletion returns and before the post-action
            // runs, so a failing post-action fails the task but leaves the shares counted.
            state.addDoneShares(action.getSharesNum());
         }
         actionCompleted(action, start);
         break;
      }
      PostActionExecute post = link.getPostAction();
      if (post != null) {
         // The post-action receives the action object itself so it can read its result.
         post.invoke(action);
      }
      notifyRequest();
   }

   private void actionCompleted(Action action, long start) {
      request.actionCompleted(this, action, start, System.currentTimeMillis());
   }

   private void notifyRequest() {
      request.taskChanged(this);
   }

   public boolean isStarted() {
      return started;
   }

   public boolean isDone() {
      return done;
   }

   public boolean isFailed() {
      return failure != null;
   }

   /**
    * @return true when the task stopped because its request was cancelled.
    */
   public boolean isCancelled() {
      return cancelled;
   }

   public CPException getFailure() {
      return failure;
   }

   public String getName() {
      return getClass().getSimpleName();
   }

   /**
    * @return the shares done so far, counting the part of the running action already done;
    *         the total shares once the task succeeded.
    */
   public int getDoneShares() {
      TaskStateDo state = taskState;
      if (state == null) {
         return 0;
      }
      int total = getTotalShares();
      // A task that succeeded reports the full total even if its actions' shares added up to less.
      if (done && failure == null) {
         return total;
      }
      Action running = currentAction;
      // Example: 30 shares in the state plus 25 reported by the running action against a total of
      // 50 gives 55, which is capped to 50.
      long doneShares = state.getDoneShares() + (running != null ? running.getDoneSharesInProgress() : 0);
      return (int)Math.min(doneShares, total);
   }

   /**
    * @return the task state's total, or the shares of the links when they are more: the links of a
    *         dynamic task, and the tasks added to its actions at run time, grow it.
    */
   public int getTotalShares() {
      TaskStateDo state = taskState;
      if (state == null) {
         return 0;
      }
      int linkShares = 0;
      for (ActionLink link : actions) {
         linkShares += link.getAction().getSharesNum();
      }
      // Example: a state total of 100 with link shares of 60 + 50 = 110 gives 110, so appended
      // links raise the total instead of pushing the percentage past 100.
      return Math.max(state.getTotalShares(), linkShares);
   }

   /**
    * @return 0-100, the done shares over the total shares.
    */
   public int getPercentage() {
      int total = getTotalShares();
      if (total <= 0) {
         // With no shares at all, a task that succeeded shows 100 and any other task 0.
         return done && failure == null ? 100 : 0;
      }
      // 100L makes the product a long, so large share counts cannot overflow int. Example: 37 done
      // of 120 gives 3700 / 120 = 30.
      return (int)(100L * getDoneShares() / total);
   }

   @Override
   public String toString() {
      return getName();
   }
}
