// Stand-in for the maker's provider SDK (not served by any registry): a plain connection parameter.
package com.solbevo.vdi.provider.api.model;

public class PrimitiveValue extends FieldValue {
    private final String value;

    public PrimitiveValue(String name, String value) {
        super(name);
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
