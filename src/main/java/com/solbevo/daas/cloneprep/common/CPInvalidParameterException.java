/*
 * Unchecked, so it escapes methods without a throws clause.
 */
package com.solbevo.daas.cloneprep.common;

/**
 * An input parameter that is missing or breaks a rule. Unchecked. The parameter name and reason
 * the thrower gives are not kept: FaultUtil reports the message only.
 */
public class CPInvalidParameterException extends CPRuntimeException {

    /**
     * Two rejection kinds: NullOrEmpty for absent input, ValidationFailure for any other broken
     * rule.
     */
    public enum Reason {
        NullOrEmpty,
        ValidationFailure
    }

    public CPInvalidParameterException(String message, String paramName, Reason reason) {
        super(message);
    }
}
