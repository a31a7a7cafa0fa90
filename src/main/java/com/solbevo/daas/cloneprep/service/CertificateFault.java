/*
 * ClonePrepFault subtype with no state of its own; all three constructors forward to the parent,
 * where a message goes through XmlUtils.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class CertificateFault extends ClonePrepFault{

    public CertificateFault() {
       super();
    }

    public CertificateFault(String message, Throwable cause) {
       super(message, cause);
    }

    public CertificateFault(String message) {
       super(message);
    }
 }
