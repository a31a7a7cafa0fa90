package com.solbevo.daas.cloneprep.common;

public class CPInvalidParentVmException extends CPException {

    public CPInvalidParentVmException(String message) {
        super(message);
    }

    public CPInvalidParentVmException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
