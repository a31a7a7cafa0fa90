package com.solbevo.daas.cloneprep.common;

public class CPVcException extends CPException {

    public CPVcException(String message) {
        super(message);
    }

    public CPVcException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
