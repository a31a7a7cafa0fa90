// Stand-in for the maker's Nutanix driver (not served by any registry): a VM, as asked for (name, id, snapshot) and as reported.
package com.vmware.horizon.sg.clouddriver.base.model;

import java.util.ArrayList;
import java.util.List;

public class VmInfo {
    public enum PowerState { ON, OFF }

    /** One network interface: the subnet it is on and its MAC address. */
    public static class Nic {
        private final String subnetUuid;
        private final String subnetName;
        private final String macAddress;

        public Nic(String subnetUuid, String subnetName, String macAddress) {
            this.subnetUuid = subnetUuid;
            this.subnetName = subnetName;
            this.macAddress = macAddress;
        }

        public String getSubnetUuid() { return subnetUuid; }
        public String getSubnetName() { return subnetName; }
        public String getMacAddress() { return macAddress; }
    }

    private String id;
    private String computerName;
    private String snapshotId;
    private PowerState powerState;
    private List<Nic> nics = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getComputerName() { return computerName; }
    public void setComputerName(String name) { this.computerName = name; }
    public String getSnapshotId() { return snapshotId; }
    public void setSnapshotId(String id) { this.snapshotId = id; }
    public PowerState getPowerState() { return powerState; }
    public void setPowerState(PowerState powerState) { this.powerState = powerState; }
    public List<Nic> getNics() { return nics; }
    public void setNics(List<Nic> nics) { this.nics = nics; }
}
