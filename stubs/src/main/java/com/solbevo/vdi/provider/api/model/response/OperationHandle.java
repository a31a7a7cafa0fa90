// Stand-in for the maker's provider SDK (not served by any registry): an operation in progress.
package com.solbevo.vdi.provider.api.model.response;

import java.util.concurrent.CompletableFuture;

public class OperationHandle<T> {
    private final String operationId;
    private final CompletableFuture<T> outcome;

    public OperationHandle(String operationId, CompletableFuture<T> outcome) {
        this.operationId = operationId;
        this.outcome = outcome;
    }

    public String getOperationId() {
        return operationId;
    }

    /**
     * Completes when the operation ends, with its outcome (a failure is a FAILED outcome).
     */
    public CompletableFuture<T> getOutcome() {
        return outcome;
    }

    @Override
    public String toString() {
        return "OperationHandle(" + operationId + (outcome.isDone() ? ", done" : "") + ")";
    }
}
