// Stand-in for the maker's Nutanix driver (not served by any registry): one NIC of a new VM (subnet, and a MAC address or none to have one generated).
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

public class SubnetConfigNutanix {
    private boolean isConnected;
    private String uuid;
    private String macAddress;

    public void setIsConnected(boolean b) { this.isConnected = b; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String mac) { this.macAddress = mac; }
}
