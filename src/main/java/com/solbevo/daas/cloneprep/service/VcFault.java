/*
 * A ClonePrepFault subtype marked VmodlOmit, with empty, message and message-plus-cause
 * constructors passed to the parent.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class VcFault extends ClonePrepFault {
    public VcFault() {
    }

    public VcFault(String msg) {
        super(msg);
    }

    public VcFault(String msg, Throwable cause) {
        super(msg, cause);
    }
}
