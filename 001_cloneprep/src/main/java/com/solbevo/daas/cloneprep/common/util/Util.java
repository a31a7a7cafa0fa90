package com.solbevo.daas.cloneprep.common.util;

import com.solbevo.daas.cloneprep.workflowengine.ActionLink;

import java.util.List;
import java.util.UUID;

/**
 * Helpers of the workflow engine.
 */
public final class Util {
   /**
    * Total shares given to a task whose links are added at run time.
    */
   public static final int INITIAL_SHARES_FOR_DYNAMIC_TASK = 100;
   private static final String INTERNAL_TEMPLATE_PREFIX = "cp-template-";

   private Util() {
   }

   /**
    * @return the sum of the shares of the links' actions.
    */
   public static int getTotalShares(List<ActionLink> actions) {
      int total = 0;
      if (actions != null) {
         for (ActionLink link : actions) {
            if (link != null && link.getAction() != null) {
               total += link.getAction().getSharesNum();
            }
         }
      }
      return total;
   }

   public static int getInitialSharesForDynamicTask() {
      return INITIAL_SHARES_FOR_DYNAMIC_TASK;
   }

   /**
    * @return a new unique name for an internal template VM, e.g. cp-template-0f8c...
    */
   public static String generateInternalTemplateName() {
      return INTERNAL_TEMPLATE_PREFIX + UUID.randomUUID();
   }
}
