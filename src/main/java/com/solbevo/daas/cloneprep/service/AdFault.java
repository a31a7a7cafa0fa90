/*
 * Fault declared by the AdService account, group, user, health and site calls; both constructors
 * defer to ClonePrepFault.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class AdFault extends ClonePrepFault {
   public AdFault() {
      super();
   }

   public AdFault(String message, Throwable cause) {
      super(message, cause);
   }

}
