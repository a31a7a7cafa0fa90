package com.solbevo.daas.cloneprep.common;

/**
 * An input parameter that is missing or breaks a rule. Unchecked.
 */
public class CPInvalidParameterException extends CPRuntimeException {

    public enum Reason {
        NullOrEmpty,
        ValidationFailure
    }

    private final String paramName;
    private final Reason reason;

    public CPInvalidParameterException(String message, String paramName, Reason reason) {
        super(message);
        this.paramName = paramName;
        this.reason = reason;
    }

    public String getParamName() {
        return paramName;
    }

    public Reason getReason() {
        return reason;
    }
}
