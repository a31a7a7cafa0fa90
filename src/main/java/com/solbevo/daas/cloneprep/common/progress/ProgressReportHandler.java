/*
 * Non-instantiable holder of the CloneStatus enum.
 */
package com.solbevo.daas.cloneprep.common.progress;

import com.solbevo.daas.cloneprep.service.CloneProgress;

/**
 * Holds the states a clone task reports.
 */
public final class ProgressReportHandler {

   private ProgressReportHandler() {
   }

   /**
    * The state of one clone; the same steps as CloneProgress.CloneProgressState.
    */
   public enum CloneStatus {
      QUEUED,
      RUNNING,
      CUSTOMIZING,
      SUCCEEDED,
      FAILED,
      CANCELLED;

      public CloneProgress.CloneProgressState toProgressState() {
         // Maps by constant name, so each constant here needs a same-named CloneProgressState or
         // valueOf throws IllegalArgumentException.
         return CloneProgress.CloneProgressState.valueOf(name());
      }
   }
}
