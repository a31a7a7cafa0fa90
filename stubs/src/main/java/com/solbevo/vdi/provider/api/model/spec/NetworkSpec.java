// Stand-in for the maker's provider SDK (not served by any registry): a network a clone is attached to.
package com.solbevo.vdi.provider.api.model.spec;

public class NetworkSpec extends ResourceSpec {
    private String nic;

    public NetworkSpec(String nic, String name, String id) {
        super(name, id);
        this.nic = nic;
    }
}
