package com.solbevo.daas.cloneprep.common;

public class CPInvalidProgressListenerException extends CPException {

    public CPInvalidProgressListenerException(String message) {
        super(message);
    }

    public CPInvalidProgressListenerException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
