/*
 * Translates the Prism inventory from one NutanixClient into the clone prep discovery models. Each
 * method makes a fresh client call and tags the result with the Nutanix_Prism provider type. Every
 * entity first passes through base, which copies the shared uuid and name. GPU profiles then go
 * through gpu, which adds the vendor, frame buffer size, profile id and a new extendedInfo map
 * naming the GPU type. Networks are the only result that joins two calls: clusters are listed
 * first so that each subnet can carry its cluster's name as well as its uuid. Nothing is cached,
 * so each call shows the inventory at that moment.
 */
package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryBaseInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.GpuBaseInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Hosts;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Images;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Networks;
import com.solbevo.daas.cloneprep.model.cpe.discovery.PhysicalGpuProfiles;
import com.solbevo.daas.cloneprep.model.cpe.discovery.ResourceContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.StorageContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.VirtualGpuProfiles;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderDiscovery;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.NutanixClient;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.PrismInventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IProviderDiscovery for Nutanix Prism: clusters are the resource containers, subnets the
 * networks; GPU profiles are listed for a host (or every host of a cluster).
 */
public class NutanixDiscovery implements IProviderDiscovery {
    /**
     * Opened once in the constructor and shared by every discovery call; this class never closes
     * it.
     */
    private final NutanixClient client;

    public NutanixDiscovery(ProviderConfig.ProviderConnectionSpec connSpec) {
        // Connection happens eagerly, so a bad connection spec fails here rather than at the first
        // listing.
        this.client = NutanixClient.connect(NutanixParamBuilder.buildProviderAccessNutanix(connSpec));
    }

    @Override
    public ResourceContainers listResourceContainers() {
        ResourceContainers containers = new ResourceContainers();
        containers.providerType = ProviderType.Nutanix_Prism;
        // Each cluster becomes a container of type Cluster, and its vTPM and vGPU flags are copied
        // straight across. A cluster that reports neither feature gets two false capabilities.
        containers.resourceContainers = client.listClusters().stream().map(cluster -> {
            ResourceContainers.ResourceContainer container = base(new ResourceContainers.ResourceContainer(), cluster);
            container.type = ResourceContainers.Type.Cluster;
            container.capabilities = new ResourceContainers.Capabilities();
            container.capabilities.isvTpmSupported = cluster.vtpmSupported;
            container.capabilities.isvGpuSupported = cluster.gpuSupported;
            return container;
        }).toList();
        return containers;
    }

    @Override
    public Hosts getHosts() {
        Hosts hosts = new Hosts();
        hosts.providerType = ProviderType.Nutanix_Prism;
        // clusterUuid lets callers group hosts under the containers returned by
        // listResourceContainers.
        hosts.hosts = client.listHosts().stream().map(h -> {
            Hosts.Host host = base(new Hosts.Host(), h);
            host.version = h.hypervisorVersion;
            host.clusterUuid = h.clusterUuid;
            return host;
        }).toList();
        return hosts;
    }

    @Override
    public Networks getNetworks() {
        // Maps cluster uuid to cluster name and is filled before any subnet is mapped. If two
        // clusters share a uuid, the later one in the list wins.
        Map<String, String> clusterNames = new HashMap<>();
        client.listClusters().forEach(cluster -> clusterNames.put(cluster.uuid, cluster.name));
        Networks networks = new Networks();
        networks.providerType = ProviderType.Nutanix_Prism;
        networks.networks = client.listSubnets().stream().map(subnet -> {
            Networks.Network network = base(new Networks.Network(), subnet);
            // Only the exact strings VLAN and OVERLAY are recognised; any other value becomes
            // UNKNOWN. The literal is the receiver of equals, so a null subnetType also gives
            // UNKNOWN without throwing.
            network.type = "VLAN".equals(subnet.subnetType) ? Networks.NetworkType.VLAN
                    : "OVERLAY".equals(subnet.subnetType) ? Networks.NetworkType.OVERLAY : Networks.NetworkType.UNKNOWN;
            network.extendedInfo = new HashMap<>();
            network.extendedInfo.put(Networks.Network.EXTENDED_INFO_CLUSTER_UUID, subnet.clusterUuid);
            // When a subnet's cluster uuid is not among the listed clusters, get returns null, so
            // the name entry is present but holds null.
            network.extendedInfo.put(Networks.Network.EXTENDED_INFO_CLUSTER_NAME, clusterNames.get(subnet.clusterUuid));
            return network;
        }).toList();
        return networks;
    }

    @Override
    public StorageContainers getStorageContainers() {
        StorageContainers storages = new StorageContainers();
        storages.providerType = ProviderType.Nutanix_Prism;
        storages.storageContainers = client.listStorageContainers().stream().map(s -> {
            StorageContainers.StorageContainer storage = base(new StorageContainers.StorageContainer(), s);
            storage.clusterUuid = s.clusterUuid;
            return storage;
        }).toList();
        return storages;
    }

    @Override
    public Images getImages() {
        Images images = new Images();
        images.providerType = ProviderType.Nutanix_Prism;
        images.images = client.listImages().stream().map(i -> {
            Images.Image image = base(new Images.Image(), i);
            image.extendedInfo = new HashMap<>();
            // The image type is carried only as this untyped extendedInfo entry.
            image.extendedInfo.put("imageType", i.imageType);
            return image;
        }).toList();
        return images;
    }

    /**
     * The pool VMs of the template.
     */
    @Override
    public List<VmInfo> getVirtualMachines(TemplateSpec templateSpec) {
        // Pool VMs are picked by the template that NutanixParamBuilder builds. They are mapped
        // with the same toVmInfo that NutanixSubsystem uses, so both classes report VMs the same
        // way.
        return client.listVms(NutanixParamBuilder.buildPoolVmTemplateNutanix(templateSpec)).stream()
                .map(NutanixSubsystem::toVmInfo).toList();
    }

    @Override
    public VirtualGpuProfiles getVirtualGpuProfiles(String clusterId) {
        VirtualGpuProfiles profiles = new VirtualGpuProfiles();
        profiles.providerType = ProviderType.Nutanix_Prism;
        // The boolean selects virtual (true) or physical (false) profiles for the given cluster
        // id; getPhysicalGpuProfiles makes the same call with false.
        profiles.vGpuProfiles = client.listGpuProfiles(clusterId, true).stream().map(p -> {
            VirtualGpuProfiles.VirtualGpuProfile profile = gpu(new VirtualGpuProfiles.VirtualGpuProfile(), p, "Virtual");
            profile.fractions = p.fractions;
            return profile;
        }).toList();
        return profiles;
    }

    @Override
    public PhysicalGpuProfiles getPhysicalGpuProfiles(String clusterId) {
        PhysicalGpuProfiles profiles = new PhysicalGpuProfiles();
        profiles.providerType = ProviderType.Nutanix_Prism;
        profiles.pGpuProfiles = client.listGpuProfiles(clusterId, false).stream().map(p -> {
            PhysicalGpuProfiles.PhysicalGpuProfile profile = gpu(new PhysicalGpuProfiles.PhysicalGpuProfile(), p, "Physical");
            // gpu has already created extendedInfo, so the mode entry sits beside the GPU type
            // entry "Physical".
            profile.extendedInfo.put(PhysicalGpuProfiles.PhysicalGpuProfile.EXTENDED_INFO_GPU_MODE, p.mode);
            return profile;
        }).toList();
        return profiles;
    }

    /**
     * Generic, so the caller gets back the subtype it passed in and can go on setting that
     * subtype's own fields.
     */
    private static <T extends DiscoveryBaseInfo> T base(T info, PrismInventory.Entity entity) {
        info.uuid = entity.uuid;
        info.name = entity.name;
        return info;
    }

    /**
     * Always replaces extendedInfo with a new map. Callers must therefore add their own entries
     * after this call, never before it.
     */
    private static <T extends GpuBaseInfo> T gpu(T info, PrismInventory.GpuProfile profile, String gpuType) {
        base(info, profile);
        info.vendorName = profile.vendor;
        info.frameBufferSizeBytes = profile.frameBufferBytes;
        info.profileId = profile.profileId;
        info.extendedInfo = new HashMap<>();
        info.extendedInfo.put(GpuBaseInfo.EXTENDED_INFO_GPU_TYPE, gpuType);
        return info;
    }
}
