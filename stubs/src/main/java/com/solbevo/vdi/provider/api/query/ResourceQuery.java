// Stand-in for the maker's provider SDK (not served by any registry): conditions and page of a listing.
package com.solbevo.vdi.provider.api.query;

import java.util.ArrayList;
import java.util.List;

public class ResourceQuery {
    public record Condition(String key, Operator operator, String value) {
    }

    private final List<Condition> conditions;
    private final int page;

    private ResourceQuery(List<Condition> conditions, int page) {
        this.conditions = conditions;
        this.page = page;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public int getPage() {
        return page;
    }

    /**
     * Starts at page 0 with no conditions.
     */
    public static class Builder {
        private final List<Condition> conditions = new ArrayList<>();
        private int page;

        public Builder addCondition(String key, Operator operator, String value) {
            conditions.add(new Condition(key, operator, value));
            return this;
        }

        public Builder page(int pageNumber) {
            this.page = pageNumber;
            return this;
        }

        public ResourceQuery build() {
            return new ResourceQuery(List.copyOf(conditions), page);
        }
    }
}
