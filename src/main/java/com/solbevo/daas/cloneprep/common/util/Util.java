/*
 * Static helpers for progress shares and internal template names.
 */
package com.solbevo.daas.cloneprep.common.util;

import com.solbevo.daas.cloneprep.workflowengine.ActionLink;

import java.util.List;
import java.util.UUID;

/**
 * Helpers of the workflow engine.
 */
public final class Util {
   private static final String INTERNAL_TEMPLATE_PREFIX = "cp-template-";

   private Util() {
   }

   /**
    * @return the sum of the shares of the links' actions.
    */
   public static int getTotalShares(List<ActionLink> actions) {
      // An empty list gives 0; a null list or a link without an action throws
      // NullPointerException.
      int total = 0;
      for (ActionLink link : actions) {
         total += link.getAction().getSharesNum();
      }
      return total;
   }

   /**
    * @return the total shares given to a task whose links are added at run time.
    */
   public static int getInitialSharesForDynamicTask() {
      // A fixed total, since links added later can't be summed with getTotalShares when the task
      // starts.
      return 100;
   }

   /**
    * @return a new unique name for an internal template VM, e.g. cp-template-0f8c...
    */
   public static String generateInternalTemplateName() {
      // A random UUID suffix keeps names from repeating across calls and processes in practice.
      return INTERNAL_TEMPLATE_PREFIX + UUID.randomUUID();
   }
}
