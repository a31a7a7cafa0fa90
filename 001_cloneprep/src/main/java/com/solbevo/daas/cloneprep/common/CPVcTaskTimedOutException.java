package com.solbevo.daas.cloneprep.common;

public class CPVcTaskTimedOutException extends CPException {

    public CPVcTaskTimedOutException(String message) {
        super(message);
    }

    public CPVcTaskTimedOutException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
