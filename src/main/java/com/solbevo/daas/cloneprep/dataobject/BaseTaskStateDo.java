/*
 * Progress counters one task's actions may update from several threads: the total is replaced
 * whole through a volatile field, done shares are added atomically.
 */
package com.solbevo.daas.cloneprep.dataobject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task state every task uses.
 */
public class BaseTaskStateDo implements TaskStateDo {
   private final String id;
   private final String name;
   private volatile int totalShares;
   private final AtomicInteger doneShares = new AtomicInteger();

   public BaseTaskStateDo(String id, String name) {
      this.id = id;
      this.name = name;
   }

   @Override
   public int getTotalShares() {
      return totalShares;
   }

   @Override
   public void setTotalShares(int totalShares) {
      this.totalShares = totalShares;
   }

   @Override
   public int getDoneShares() {
      return doneShares.get();
   }

   @Override
   public void addDoneShares(int shares) {
      // addAndGet, so two actions finishing at once both count; shares are added unchecked.
      doneShares.addAndGet(shares);
   }

   @Override
   public String toString() {
      // Reads as name[id, done/total], e.g. Clone[7, 30/100].
      return name + "[" + id + ", " + doneShares.get() + "/" + totalShares + "]";
   }
}
