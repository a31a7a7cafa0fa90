/*
 * Bundles one action with its optional pre- and post-callbacks in fields that never change.
 * Task.runLink invokes the pre-action for the input, runs and waits for the action, and then hands
 * the action to the post-action.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;

/**
 * One link of a Task's chain: the pre-action supplies the action's input, the action runs, the
 * post-action runs after the action succeeded. Pre and post may be null.
 */
public class ActionLink {
   private final Action action;
   private final PreActionExecute preAction;
   private final PostActionExecute postAction;

   /**
    * @param unused the callers always pass null.
    */
   public ActionLink(Action action, PreActionExecute preAction, PostActionExecute postAction,
                     Object unused) {
      // The fourth constructor argument is not stored.
      this.action = action;
      this.preAction = preAction;
      this.postAction = postAction;
   }

   public Action getAction() {
      return action;
   }

   public PreActionExecute getPreAction() {
      return preAction;
   }

   public PostActionExecute getPostAction() {
      return postAction;
   }
}
