// Stand-in for the maker's Nutanix driver (not served by any registry): what one Prism holds at start (version, timings, inventory), as read from the stand-in settings file.
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Read with Jackson from nutanix-standin.json (or the file the system property
 * nutanix.standin.settings names). The nested types are also what the discovery calls return.
 */
@JsonIgnoreProperties({"_comment"})
public class PrismInventory {
    public String version;
    /** Delay before a task (clone, power, snapshot, ...) completes. */
    public long taskDelayMs = 20;
    /** Delay before a guest shutdown or restart reaches OFF / ON. */
    public long powerDelayMs = 300;
    /** After power-on, a VM whose category value is primeCategoryValue shuts itself down after this delay. */
    public long guestShutdownDelayMs = 2000;
    public String primeCategoryValue = "InternalVMs";

    public List<Cluster> clusters = new ArrayList<>();
    public List<Host> hosts = new ArrayList<>();
    public List<Subnet> subnets = new ArrayList<>();
    public List<StorageContainer> storageContainers = new ArrayList<>();
    public List<Image> images = new ArrayList<>();
    public List<GpuProfile> gpuProfiles = new ArrayList<>();
    public List<Vm> vms = new ArrayList<>();

    public static class Entity {
        public String uuid;
        public String name;
    }

    public static class Cluster extends Entity {
        public boolean vtpmSupported;
        public boolean gpuSupported;
    }

    public static class Host extends Entity {
        public String clusterUuid;
        public String hypervisorVersion;
    }

    public static class Subnet extends Entity {
        public String clusterUuid;
        /** VLAN or OVERLAY. */
        public String subnetType;
    }

    public static class StorageContainer extends Entity {
        public String clusterUuid;
    }

    public static class Image extends Entity {
        public String imageType;
    }

    public static class GpuProfile extends Entity {
        public String hostUuid;
        /** true for a vGPU profile, false for a passthrough (physical) GPU. */
        public boolean virtual;
        public Long profileId;
        public String vendor;
        public long frameBufferBytes;
        public long fractions;
        /** Physical GPUs: COMPUTE or GRAPHICS. */
        public String mode;
    }

    public static class Vm extends Entity {
        public String clusterUuid;
        public String powerState = "OFF";
        public List<Nic> nics = new ArrayList<>();
        public List<Entity> snapshots = new ArrayList<>();
    }

    public static class Nic {
        public String subnetUuid;
        public String mac;
    }
}
