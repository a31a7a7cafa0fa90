package com.solbevo.daas.cloneprep.common;

public class CPVcInvalidCertificateException extends CPException {

    public CPVcInvalidCertificateException(String message) {
        super(message);
    }

    public CPVcInvalidCertificateException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
