// Stand-in for the maker's provider SDK (not served by any registry): the end of an operation on several items.
package com.solbevo.vdi.provider.api.model.response;

import com.solbevo.vdi.provider.api.exception.ProviderException;

import java.util.List;

/**
 * SUCCEEDED with one item per resource the request named, or FAILED with the exception and no
 * items.
 */
public class BulkOutcome<T> implements OperationOutcome {
    private final OperationStatus status;
    private final List<ItemOutcome<T>> items;
    private final ProviderException exception;

    public BulkOutcome(OperationStatus status, List<ItemOutcome<T>> items, ProviderException exception) {
        this.status = status;
        this.items = items;
        this.exception = exception;
    }

    @Override
    public OperationStatus getStatus() {
        return status;
    }

    public List<ItemOutcome<T>> getItems() {
        return items;
    }

    public ProviderException getException() {
        return exception;
    }
}
