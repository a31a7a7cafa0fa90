package com.solbevo.daas.cloneprep.common;

public class CPConfigurationException extends CPException {

    public CPConfigurationException(String message) {
        super(message);
    }

    public CPConfigurationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
