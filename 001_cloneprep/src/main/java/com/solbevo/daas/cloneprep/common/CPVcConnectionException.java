package com.solbevo.daas.cloneprep.common;

public class CPVcConnectionException extends CPException {

    public CPVcConnectionException(String message) {
        super(message);
    }

    public CPVcConnectionException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
