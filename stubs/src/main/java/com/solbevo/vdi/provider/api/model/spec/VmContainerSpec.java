// Stand-in for the maker's provider SDK (not served by any registry): a VM container (folder, tag or key/value item).
package com.solbevo.vdi.provider.api.model.spec;

/**
 * A container is its name; a provider whose containers are key/value items also matches the key
 * when one is given.
 */
public class VmContainerSpec extends ResourceSpec {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
