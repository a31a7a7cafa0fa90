package com.solbevo.daas.cloneprep.common;

public class CPEntityNotFoundException extends CPException {

    public CPEntityNotFoundException(String message) {
        super(message);
    }

    public CPEntityNotFoundException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
