/*
 * Binds a Task to one clone uuid, fixed at construction, and adds the hooks the request reads for
 * per-clone progress; subclasses supply the links through build().
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.progress.ProgressReportHandler;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneProgress;

import java.util.List;

/**
 * A task on one clone. The request reports one CloneProgress per SingleCloneTask, built from
 * getCloneUUID(), getProgressState() and getCloneContext().
 */
public abstract class SingleCloneTask extends Task {
   protected final String cloneUuid;

   public SingleCloneTask(Request request, String cloneUuid) {
      super(request);
      this.cloneUuid = cloneUuid;
   }

   public String getCloneUUID() {
      return cloneUuid;
   }

   /**
    * @return the state of the clone while the task runs: RUNNING once started, QUEUED before;
    *         subclasses report their own steps. The request reports the end states itself.
    */
   public ProgressReportHandler.CloneStatus getProgressState() {
      // isStarted stays true after the task ends, so this never returns to QUEUED.
      return isStarted() ? ProgressReportHandler.CloneStatus.RUNNING : ProgressReportHandler.CloneStatus.QUEUED;
   }

   /**
    * @return the context reported with the clone's progress; none by default.
    */
   public CloneProgress.CloneContext getCloneContext() {
      return null;
   }

   /**
    * @return the links of this task, in order.
    */
   public abstract List<ActionLink> build() throws CPException;
}
