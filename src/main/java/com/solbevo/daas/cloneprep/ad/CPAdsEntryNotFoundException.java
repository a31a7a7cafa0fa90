/*
 * Lookup miss for a computer account; it passes no cause, so the parent's two-argument constructor
 * gives it the AD_FAULT_FATAL fault type.
 */
package com.solbevo.daas.cloneprep.ad;

/**
 * The computer account looked for is not in the domain. FaultUtil.toAdFault maps it to
 * AdEntryNotFoundFault, toCPFault to AdFault.
 */
public class CPAdsEntryNotFoundException extends CPAdsException {
   private static final long serialVersionUID = -6624508175402312489L;

   public CPAdsEntryNotFoundException(String message) {
      super(message, null);
   }
}
