// Stand-in for the maker's provider SDK (not served by any registry): one VM a request is about.
package com.solbevo.vdi.provider.api.model.spec;

import java.util.ArrayList;
import java.util.List;

/**
 * The VM is found by pid, else by name; a clone request gives the name of the VM to create.
 */
public class VmSpec {
    private String name;
    private String pid;
    private String computerName;
    private List<ResourceSpec> snapshotSpecs = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public List<ResourceSpec> getSnapshotSpecs() {
        return snapshotSpecs;
    }
}
