package com.solbevo.daas.cloneprep.common.callbacks;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.workflowengine.Action;

/**
 * Runs after the action of an ActionLink succeeded.
 */
@FunctionalInterface
public interface PostActionExecute {
   /**
    * @param inheritAction the action that just completed.
    */
   void invoke(Action inheritAction) throws CPException;
}
