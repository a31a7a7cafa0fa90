/*
 * Registers with the request through Task's constructor and gives itself a task state with a
 * random id and its class name; with no links, execute finishes at once.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.request.Request;

import java.util.UUID;

/**
 * A task without links: it seeds an ExecuteMultipleTasksAction whose real tasks are added at run
 * time, and succeeds at once.
 */
public class NoOpTask extends Task {

   public NoOpTask(Request request) {
      super(request);
      setTaskState(new BaseTaskStateDo(UUID.randomUUID().toString(), getClass().getSimpleName()));
   }
}
