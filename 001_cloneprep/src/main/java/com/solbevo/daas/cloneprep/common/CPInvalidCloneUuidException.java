package com.solbevo.daas.cloneprep.common;

public class CPInvalidCloneUuidException extends CPException {

    public CPInvalidCloneUuidException(String message) {
        super(message);
    }

    public CPInvalidCloneUuidException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
