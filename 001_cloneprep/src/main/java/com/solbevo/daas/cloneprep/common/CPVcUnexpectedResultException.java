package com.solbevo.daas.cloneprep.common;

public class CPVcUnexpectedResultException extends CPException {

    public CPVcUnexpectedResultException(String message) {
        super(message);
    }

    public CPVcUnexpectedResultException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
