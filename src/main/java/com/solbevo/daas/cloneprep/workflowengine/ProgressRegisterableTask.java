/*
 * Declares build() for subclasses to return their ordered links. Nothing here adds them to the
 * task, so they must reach addActionLinks before execute, or the task runs no links.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.request.Request;

import java.util.List;

/**
 * A task that builds its own links and whose progress the request reports as a whole (the tasks
 * the service starts for a request, and the tasks they add at run time).
 */
public abstract class ProgressRegisterableTask extends Task {

   public ProgressRegisterableTask(Request request) {
      super(request);
   }

   /**
    * @return the links of this task, in order.
    */
   public abstract List<ActionLink> build() throws CPException;
}
