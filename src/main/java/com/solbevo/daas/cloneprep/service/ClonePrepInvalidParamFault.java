/*
 * ClonePrepFault subtype with no extra state; its message constructor reaches the parent's
 * XmlUtils step.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class ClonePrepInvalidParamFault extends ClonePrepFault {
   public ClonePrepInvalidParamFault() {
      super();
   }

   public ClonePrepInvalidParamFault(String message) {
      super(message);
   }
}
