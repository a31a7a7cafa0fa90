/*
 * Another state-free ClonePrepFault subtype; a given message is passed up to the parent's XmlUtils
 * handling.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class ClonePrepProgressTimeoutFault extends ClonePrepFault {
   public ClonePrepProgressTimeoutFault() {
      super();
   }

   public ClonePrepProgressTimeoutFault(String message) {
      super(message);
   }
}
