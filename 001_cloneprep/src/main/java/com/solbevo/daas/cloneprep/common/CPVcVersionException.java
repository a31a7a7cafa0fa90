package com.solbevo.daas.cloneprep.common;

public class CPVcVersionException extends CPException {

    public CPVcVersionException(String message) {
        super(message);
    }

    public CPVcVersionException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
