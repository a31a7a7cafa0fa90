/*
 * Holds the outcome of one asynchronous provider operation in public mutable fields, which a
 * callback fills in or reads.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.common.CPException;

/**
 * Result of one asynchronous provider operation, handed to ProviderCompletionCallback.invoke.
 */
public class ProviderTaskResult {
    // operation id the provider reported
    public String id;
    public ProviderTaskStatus status;
    // operation result: one item's result, or a List of them; null when there is none
    public Object data;
    public String message;
    // the fault on Error / TimedOut, when the provider gave one
    public CPException exception;

    public ProviderTaskResult() {
    }

    /**
     * The message is copied from the exception, so it stays null whenever no exception is given.
     */
    public ProviderTaskResult(ProviderTaskStatus status, Object data, CPException exception) {
        this.status = status;
        this.data = data;
        this.exception = exception;
        this.message = exception != null ? exception.getMessage() : null;
    }
}
