/*
 * Root checked exception for the clone-prep service. Each constructor that takes a message passes
 * it through XmlUtils.excludeInvalidXMLChars first, so getMessage returns that call's result
 * rather than the raw text.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;
import com.solbevo.daas.cloneprep.common.util.XmlUtils;

@VmodlOmit
public class ClonePrepFault extends Exception {
   public ClonePrepFault() {
      super();
   }

   public ClonePrepFault(String message) {
      super(XmlUtils.excludeInvalidXMLChars(message));
   }

   public ClonePrepFault(String message, Throwable cause) {
      super(XmlUtils.excludeInvalidXMLChars(message), cause);
   }
}
