/*
 * Lists the states a provider operation reaches before its completion callback reports it.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

/**
 * Outcome of one asynchronous provider operation, as reported to a ProviderCompletionCallback.
 */
public enum ProviderTaskStatus {
    Success,
    Error,
    InProgress,
    // the provider reported that the operation ran out of time
    TimedOut,
    // no result reached the callback in time (CallbackTimeoutHandler)
    CallbackTimedOut
}
