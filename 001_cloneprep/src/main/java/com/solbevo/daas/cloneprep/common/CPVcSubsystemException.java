package com.solbevo.daas.cloneprep.common;

public class CPVcSubsystemException extends CPException {

    public CPVcSubsystemException(String message) {
        super(message);
    }

    public CPVcSubsystemException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
