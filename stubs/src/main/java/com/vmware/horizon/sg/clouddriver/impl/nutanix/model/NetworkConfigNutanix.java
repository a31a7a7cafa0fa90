// Stand-in for the maker's Nutanix driver (not served by any registry): the subnets a new VM is connected to.
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import java.util.ArrayList;
import java.util.List;

public class NetworkConfigNutanix {
    private List<SubnetConfigNutanix> subnets = new ArrayList<>();

    public List<SubnetConfigNutanix> getSubnets() { return subnets; }
    public void setSubnets(List<SubnetConfigNutanix> subnets) { this.subnets = subnets; }
}
