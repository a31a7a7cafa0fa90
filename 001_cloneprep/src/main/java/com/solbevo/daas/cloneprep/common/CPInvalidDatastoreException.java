package com.solbevo.daas.cloneprep.common;

public class CPInvalidDatastoreException extends CPException {

    public CPInvalidDatastoreException(String message) {
        super(message);
    }

    public CPInvalidDatastoreException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
