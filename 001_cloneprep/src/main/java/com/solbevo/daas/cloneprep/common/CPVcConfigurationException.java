package com.solbevo.daas.cloneprep.common;

public class CPVcConfigurationException extends CPException {

    public CPVcConfigurationException(String message) {
        super(message);
    }

    public CPVcConfigurationException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
