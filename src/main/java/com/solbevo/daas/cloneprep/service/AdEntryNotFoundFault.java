/*
 * Subtype of AdFault, so any catch of AdFault also catches this fault.
 */
package com.solbevo.daas.cloneprep.service;

public class AdEntryNotFoundFault extends AdFault {

   public AdEntryNotFoundFault() {
      super();
   }

   public AdEntryNotFoundFault(String message, Throwable cause) {
      super(message, cause);
   }

}
