package com.solbevo.daas.cloneprep.common.callbacks;

import com.solbevo.daas.cloneprep.common.CPException;

/**
 * Runs right before an action of an ActionLink and supplies the action's input.
 */
@FunctionalInterface
public interface PreActionExecute {
   /**
    * @return the input of the action, may be null.
    */
   ActionInParam invoke() throws CPException;
}
