/*
 * Base of the steps Task runs one after another. Task calls execute and then waitForCompletion,
 * asks isRetryRequested after a failure, and reads the shares for progress. Subclasses override
 * only what differs from the synchronous, single-attempt defaults.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;

/**
 * One step of a Task. The Task calls execute() and right after it waitForCompletion(); an action
 * that completes asynchronously blocks in waitForCompletion() until its result is in.
 */
public abstract class Action {
   protected final Task parentTask;
   /**
    * Shares this action counts toward the progress of its task.
    */
   protected int mSharesNum;

   protected Action(Task parentTask) {
      // The owning task is fixed at construction, so an action belongs to exactly one task.
      this.parentTask = parentTask;
   }

   /**
    * Starts the work of the action.
    *
    * @param actionParams the input given by the pre-action, may be null.
    */
   public abstract void execute(ActionInParam actionParams) throws CPException;

   /**
    * Blocks until the action is complete and throws its failure. Synchronous actions are
    * complete when execute() returns.
    */
   public void waitForCompletion() throws CPException {
   }

   /**
    * Asked after a failure: true lets the Task run the action again (at most
    * Task.MAX_ACTION_RETRIES times).
    */
   public boolean isRetryRequested() {
      // By default a failed action is never run again.
      return false;
   }

   /**
    * Task adds this to the task state's done shares when the action succeeds, and sums it over all
    * links to form the total.
    */
   public int getSharesNum() {
      return mSharesNum;
   }

   /**
    * @return the shares of this action already done while it runs (an action that runs sub-tasks
    *         reports their progress here); 0 by default.
    */
   protected int getDoneSharesInProgress() {
      return 0;
   }

   /**
    * @return the action whose result a post-action reads: this action.
    */
   public Action getEffectiveAction(Action inheritAction) {
      return this;
   }

   public String getName() {
      // Actions are named by their class, so two actions of the same class share a name in logs.
      return getClass().getSimpleName();
   }

   @Override
   public String toString() {
      return getName();
   }
}
