// Stand-in for the maker's provider SDK (not served by any registry): the result for one item of an operation.
package com.solbevo.vdi.provider.api.model.response;

public class ItemOutcome<T> {
    private final T result;

    public ItemOutcome(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(result);
    }
}
