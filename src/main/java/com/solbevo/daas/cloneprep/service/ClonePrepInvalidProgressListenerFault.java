/*
 * ClonePrepFault subtype adding nothing of its own; the message constructor forwards to the
 * parent, which runs XmlUtils on it.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class ClonePrepInvalidProgressListenerFault extends ClonePrepFault {
   public ClonePrepInvalidProgressListenerFault() {
      super();
   }

   public ClonePrepInvalidProgressListenerFault(String message) {
      super(message);
   }
}
