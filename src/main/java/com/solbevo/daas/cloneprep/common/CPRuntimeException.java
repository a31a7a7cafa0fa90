/*
 * Root of the unchecked exceptions here; its three constructors pass straight to RuntimeException
 * and add no state.
 */
package com.solbevo.daas.cloneprep.common;

/**
 * Unchecked base exception of the CPE.
 */
public class CPRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 4417361735364281094L;

    public CPRuntimeException() {
    }

    public CPRuntimeException(String message) {
        super(message);
    }

    public CPRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
