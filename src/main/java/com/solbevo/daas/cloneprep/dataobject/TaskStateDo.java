/*
 * Done shares can only be added to, while the total can be replaced through its setter.
 */
package com.solbevo.daas.cloneprep.dataobject;

/**
 * Progress bookkeeping of one task: its total shares and the shares of its actions done so far.
 */
public interface TaskStateDo {
   int getTotalShares();

   void setTotalShares(int totalShares);

   int getDoneShares();

   void addDoneShares(int shares);
}
