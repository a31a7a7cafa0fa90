package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

/**
 * InitializationFault will be thrown by the agent init method
 *
 */
@VmodlOmit
public class InitializationFault extends ClonePrepFault {

    /**
     * Nothing is passed up, so the message and cause are whatever ClonePrepFault's no-argument
     * constructor leaves.
     */
    public InitializationFault() {}

    public InitializationFault(final String msg) {
        super(msg);
    }

    public InitializationFault(final String msg, final Throwable cause) {
        super(msg, cause);
    }
}
