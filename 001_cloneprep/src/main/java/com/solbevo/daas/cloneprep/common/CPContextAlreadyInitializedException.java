package com.solbevo.daas.cloneprep.common;

public class CPContextAlreadyInitializedException extends CPException {

    public CPContextAlreadyInitializedException(String message) {
        super(message);
    }

    public CPContextAlreadyInitializedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
