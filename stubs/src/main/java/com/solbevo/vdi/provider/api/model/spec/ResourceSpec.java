// Stand-in for the maker's provider SDK (not served by any registry): a resource named by name and/or id.
package com.solbevo.vdi.provider.api.model.spec;

/**
 * Names a workload container, compute container, storage, policy, compute profile, snapshot or
 * template. The provider looks it up by id, else by name.
 */
public class ResourceSpec {
    private String name;
    private String id;

    public ResourceSpec() {
    }

    public ResourceSpec(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
