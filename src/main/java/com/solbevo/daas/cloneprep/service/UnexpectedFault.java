/*
 * A ClonePrepFault subtype, marked VmodlOmit, offering empty, message and message-plus-cause
 * constructors that pass straight to the parent.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class UnexpectedFault extends ClonePrepFault {
    public UnexpectedFault() {
    }

    public UnexpectedFault(String msg) {
        super(msg);
    }

    public UnexpectedFault(String msg, Throwable cause) {
        super(msg, cause);
    }
}
