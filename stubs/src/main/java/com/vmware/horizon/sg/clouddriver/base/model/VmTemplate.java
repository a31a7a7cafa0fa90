// Stand-in for the maker's Nutanix driver (not served by any registry): where a VM is to be made: its id and name.
package com.vmware.horizon.sg.clouddriver.base.model;

public abstract class VmTemplate {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
