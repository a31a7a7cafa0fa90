// Stand-in for the maker's Nutanix driver (not served by any registry): the source of a clone: a VM, snapshot or image id, and a snapshot as version.
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

public class ImageConfigNutanix {
    private String id;
    private String versionId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getVersionId() { return versionId; }
    public void setVersionId(String versionId) { this.versionId = versionId; }
}
