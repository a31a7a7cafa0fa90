// Stand-in for the maker's provider SDK (not served by any registry): one page of a listing.
package com.solbevo.vdi.provider.api.query;

import java.util.List;

public class Page<T> {
    private final List<T> items;
    private final int pageNumber;
    private final boolean hasNext;

    public Page(List<T> items, int pageNumber, boolean hasNext) {
        this.items = items;
        this.pageNumber = pageNumber;
        this.hasNext = hasNext;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Counted from 0.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
