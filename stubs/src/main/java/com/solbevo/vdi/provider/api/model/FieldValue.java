// Stand-in for the maker's provider SDK (not served by any registry): one named connection parameter.
package com.solbevo.vdi.provider.api.model;

public abstract class FieldValue {
    private final String name;

    protected FieldValue(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract String getValue();
}
