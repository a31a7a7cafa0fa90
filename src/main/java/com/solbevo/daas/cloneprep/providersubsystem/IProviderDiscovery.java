/*
 * Declares the synchronous discovery queries a provider answers: containers, hosts, networks,
 * storage, images, VMs and GPU profiles. Each query returns its result directly instead of going
 * through a completion callback.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Hosts;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Images;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Networks;
import com.solbevo.daas.cloneprep.model.cpe.discovery.PhysicalGpuProfiles;
import com.solbevo.daas.cloneprep.model.cpe.discovery.ResourceContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.StorageContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.VirtualGpuProfiles;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

import java.util.List;

/**
 * Read-only queries of what one provider holds. ProviderConnection forwards its discovery calls
 * here. A failure is thrown unchecked (the calls declare nothing).
 */
public interface IProviderDiscovery {
    ResourceContainers listResourceContainers();

    Hosts getHosts();

    Networks getNetworks();

    StorageContainers getStorageContainers();

    Images getImages();

    /**
     * ProviderDiscoveryImpl validates the template spec before it forwards this query.
     */
    List<VmInfo> getVirtualMachines(TemplateSpec templateSpec);

    /**
     * clusterId names the host (its MOID) whose GPU profiles are listed.
     */
    VirtualGpuProfiles getVirtualGpuProfiles(String clusterId);

    /**
     * Takes the same host MOID as getVirtualGpuProfiles, and lists the host's physical rather than
     * virtual GPU profiles.
     */
    PhysicalGpuProfiles getPhysicalGpuProfiles(String clusterId);
}
