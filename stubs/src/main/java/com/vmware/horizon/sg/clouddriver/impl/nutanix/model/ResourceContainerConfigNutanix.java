// Stand-in for the maker's Nutanix driver (not served by any registry): the cluster a VM is placed on.
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

public class ResourceContainerConfigNutanix {
    private String clusterReference;

    public String getClusterReference() { return clusterReference; }
    public void setClusterReference(String clusterId) { this.clusterReference = clusterId; }
}
