package com.solbevo.daas.cloneprep.common;

public class CPVirtualDiskException extends CPException {

    public CPVirtualDiskException(String message) {
        super(message);
    }

    public CPVirtualDiskException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
