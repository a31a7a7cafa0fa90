/*
 * Another ClonePrepFault subtype, marked VmodlOmit, for unsupported operations, with empty,
 * message and message-plus-cause constructors that defer to the parent.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class UnsupportedOperationFault extends ClonePrepFault {
    public UnsupportedOperationFault() {
    }

    public UnsupportedOperationFault(String msg) {
        super(msg);
    }

    public UnsupportedOperationFault(String msg, Throwable cause) {
        super(msg, cause);
    }
}
