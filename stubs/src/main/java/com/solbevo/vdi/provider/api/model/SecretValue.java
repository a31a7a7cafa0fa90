// Stand-in for the maker's provider SDK (not served by any registry): a secret connection parameter, read when used.
package com.solbevo.vdi.provider.api.model;

import java.util.function.Supplier;

public class SecretValue extends FieldValue {
    private final Supplier<String> value;

    public SecretValue(String name, Supplier<String> value) {
        super(name);
        this.value = value;
    }

    @Override
    public String getValue() {
        return value == null ? null : value.get();
    }
}
