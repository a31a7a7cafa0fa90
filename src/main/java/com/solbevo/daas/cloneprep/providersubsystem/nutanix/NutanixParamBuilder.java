package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.vmware.horizon.sg.clouddriver.base.model.VmCustomization;
import com.vmware.horizon.sg.clouddriver.base.model.VmInfo;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.ImageConfigNutanix;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.NetworkConfigNutanix;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.ProviderAccessNutanix;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.ResourceContainerConfigNutanix;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.SubnetConfigNutanix;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.VmTemplateNutanix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds Nutanix provider parameters from clone prep specs.
 */
public class NutanixParamBuilder {
    public NutanixParamBuilder() {
        super();
    }

    /**
     * connSpec and connSpec.providerConnId are dereferenced directly, so callers must supply both
     * as non-null.
     */
    public static ProviderAccessNutanix buildProviderAccessNutanix(final ProviderConfig.ProviderConnectionSpec connSpec) {
        ProviderAccessNutanix providerAccessNutanix = new ProviderAccessNutanix();
        providerAccessNutanix.setUrl(connSpec.providerConnId.urlEndPoint);
        providerAccessNutanix.setUsername(connSpec.providerConnId.userName);
        providerAccessNutanix.setPassword(connSpec.password);
        providerAccessNutanix.setThumbprint(connSpec.sslCertThumbprint);
        return providerAccessNutanix;
    }

    /**
     * The template id is the pool container name derived from the spec's name and id, not
     * templateSpec.id itself. The name comes from vmContainerName.
     */
    public static VmTemplateNutanix buildVmTemplateNutanix(final TemplateSpec templateSpec) {
        VmTemplateNutanix vmTemplateNutanix = new VmTemplateNutanix();
        String categoryName = CpeUtil.getCpePoolContainerName(templateSpec.name, templateSpec.id);
        vmTemplateNutanix.setId(categoryName);
        vmTemplateNutanix.setName(templateSpec.vmContainerName);
        return vmTemplateNutanix;
    }
    // Builds a VmTemplateNutanix named for the pool VMs
    public static VmTemplateNutanix buildPoolVmTemplateNutanix(final TemplateSpec templateSpec) {
        // Uses the same derived id as buildVmTemplateNutanix(TemplateSpec); only the name differs.
        VmTemplateNutanix vmTemplateNutanix = new VmTemplateNutanix();
        String categoryName = CpeUtil.getCpePoolContainerName(templateSpec.name, templateSpec.id);
        vmTemplateNutanix.setId(categoryName);
        vmTemplateNutanix.setName("PoolVMs");
        return vmTemplateNutanix;
    }


    /**
     * Constructs VmTemplateNutanix to provision a clone VM in Nutanix.
     *
     * @param provSpec               - A reference to the provisioning inputs.
     * @param singleCloneCreationSpec - The clone specific input
     * @param isCloneFromTemplate    - whether the image version id is set.
     * @return VmTemplateNutanix - built based on inputs.
     */
    public static VmTemplateNutanix buildVmTemplateNutanix(final CloneProvisioningSpec provSpec,
            final SingleCloneCreationSpec singleCloneCreationSpec, final boolean isCloneFromTemplate) {
        // prepare arguments to invoke provider
        SourceTemplateSpec sourceTemplateSpec = provSpec.masterVmSpec;
        ResourceInfo.ClusterSpec clusterSpec = provSpec.clusterSpec;
        TemplateSpec templateSpec = provSpec.templateSpec;
        ResourceInfo.NetworkSpec[] networkSpecs = provSpec.networkSpecs;
        ComputeOverrideSpec overrideSpec = provSpec.computeOrideSpec;

        // A null clone network list is treated as empty, so no subnet receives a MAC address.
        List<VmResourceInfo.VmNetworkSpec> vmNetworkSpecs = singleCloneCreationSpec.networkSpecs;
        Iterator<VmResourceInfo.VmNetworkSpec> iterNetworkSpecs = Collections.<VmResourceInfo.VmNetworkSpec> emptyIterator();
        if (vmNetworkSpecs != null) {
            iterNetworkSpecs = vmNetworkSpecs.iterator();
        }

        // build the VmTemplateNutanix from the template spec
        VmTemplateNutanix vmTemplateNutanix = buildVmTemplateNutanix(templateSpec);

        //add image config to the vtemplate
        ImageConfigNutanix imageConfigNutanix = new ImageConfigNutanix();
        imageConfigNutanix.setId(sourceTemplateSpec.vmMoId);
        // versionId is set only when cloning from a template; otherwise the image is identified by
        // vmMoId alone.
        if (isCloneFromTemplate) {
        	imageConfigNutanix.setVersionId(sourceTemplateSpec.versionId);
        }
        vmTemplateNutanix.setImage(imageConfigNutanix);

        //Set cluster reference to the vmTemplate
        ResourceContainerConfigNutanix resourceContainerConfig = new ResourceContainerConfigNutanix();
        resourceContainerConfig.setClusterReference(clusterSpec.clusterMoId);
		
        vmTemplateNutanix.setContainer(resourceContainerConfig);

        // Build subnets from the network specs, applying clone MAC addresses in order
        NetworkConfigNutanix networkConfigNutanix =  new NetworkConfigNutanix();
        List<SubnetConfigNutanix> subnetConfigs = new ArrayList<>();
        // Subnets follow the order of networkSpecs, and the i-th clone network spec supplies the
        // MAC for the i-th subnet. With 3 network specs and 2 clone specs, the third subnet gets
        // no MAC; surplus clone specs are ignored. The subnet uuid always comes from networkMoId,
        // never from the clone spec's nwMoid.
        for (ResourceInfo.NetworkSpec networkSpec : networkSpecs) {
            SubnetConfigNutanix subnetConfigNutanix = new SubnetConfigNutanix();
            subnetConfigNutanix.setIsConnected(true);
            subnetConfigNutanix.setUuid(networkSpec.networkMoId);
            if (iterNetworkSpecs.hasNext()) {
                VmResourceInfo.VmNetworkSpec vmNetworkSpec = iterNetworkSpecs.next();
                subnetConfigNutanix.setMacAddress(vmNetworkSpec.macAddress);
            }
           subnetConfigs.add(subnetConfigNutanix);
        }
        networkConfigNutanix.setSubnets(subnetConfigs);
        vmTemplateNutanix.setNetwork(networkConfigNutanix);

        // Set vcpus, mem and threads to vmtemplate
        VmCustomization vmCustomization = new VmCustomization();
        // A coresPerSocket of 0 or below counts as 1, which also keeps the division below from
        // dividing by zero.
        int numVcpuPerSocket = (overrideSpec.coresPerSocket > 0 ? overrideSpec.coresPerSocket : 1);
        vmCustomization.setNumVcpusPerSocket(numVcpuPerSocket);
        // Integer division: 8 CPUs at 4 cores per socket gives 2 sockets, and 6 CPUs at 4 cores
        // per socket gives 1 socket. With the default of 1 core, 8 CPUs gives 8 sockets.
        int sockets = overrideSpec.numCPU / numVcpuPerSocket;
        vmCustomization.setNumSockets(sockets);
        vmCustomization.setMemorySizeMib((long) overrideSpec.memoryInMB);
        // A threadsPerCore of 0 or below counts as 1 thread per core.
        int threadsPerCore = (overrideSpec.threadsPerCore > 0 ? overrideSpec.threadsPerCore : 1);
        vmCustomization.setNumThreadsPerCore(threadsPerCore);

        vmTemplateNutanix.setVmSpec(vmCustomization);
        return vmTemplateNutanix;
    }

    /**
     * Constructs VmTemplateNutanix with a cluster reference to retrieve the list of VMs in the cluster.
     *
     * @param clusterId Id of cluster in which VMs needs to be retrieved.
     * @return VmTemplateNutanix with the cluster container set.
     */
    public static VmTemplateNutanix buildVmTemplateNutanix(final String clusterId) {
        // Only the cluster container is set. Id, name, image, network and VM spec stay unset,
        // since this template only scopes a VM listing.
        ResourceContainerConfigNutanix resourceContainerConfigNutanix = new ResourceContainerConfigNutanix();
        resourceContainerConfigNutanix.setClusterReference(clusterId);
        VmTemplateNutanix vmTemplateNutanix = new VmTemplateNutanix();
        vmTemplateNutanix.setContainer(resourceContainerConfigNutanix);
        return vmTemplateNutanix;
    }

    /**
     * Constructs VmInfo from input CloneName.
     *
     * @param cloneName - name of the clone VM.
     * @return VmInfo - represents input cloneName.
     */
    public static VmInfo buildVmInfo(final String cloneName) {
        VmInfo vmInfo = new VmInfo();
        vmInfo.setComputerName(cloneName);
        return vmInfo;
    }

    /**
     * Constructs VmInfo from singleCloneCreationSpec.
     *
     * @param singleCloneSpec - singleCloneCreationSpec with clone details.
     * @return VmInfo - represents input singleCloneCreationSpec.
     */
    public static VmInfo buildVmInfo(final SingleCloneCreationSpec singleCloneSpec) {
        VmInfo vmInfo = new VmInfo();
        vmInfo.setComputerName(singleCloneSpec.cloneName);
        return vmInfo;
    }

    /**
     * Constructs VmInfo from ClonePowerSpec (used for provider invocation for Power VmInfo methods).
     *
     * @param powerSpec - input specification.
     * @param cloneIndex - index of the clone from powerSpec.
     * @return VmInfo - built for input parameters.
     */
    public static VmInfo buildVmInfo(final ClonePowerSpec powerSpec, final int cloneIndex) {
        VmInfo vmInfo = new VmInfo();
        // cloneIndex must lie within cloneNames, or ArrayIndexOutOfBoundsException is thrown. The
        // same applies to the delete and info variants below.
        vmInfo.setComputerName(powerSpec.cloneNames[cloneIndex]);
        return vmInfo;
    }

    /**
     * Constructs VmInfo from CloneDeleteSpec (used for provider invocation for delete clones).
     *
     * @param deleteSpec - input specification.
     * @param cloneIndex - index of the clone from deleteSpec.
     * @return VmInfo - built for input parameters.
     */
    public static VmInfo buildVmInfo(final CloneDeleteSpec deleteSpec, final int cloneIndex) {
        VmInfo vmInfo = new VmInfo();
        vmInfo.setComputerName(deleteSpec.cloneNames[cloneIndex]);
        return vmInfo;
    }

    /**
     * Constructs VmInfo from InfoSpec (used for provider invocation for info methods).
     *
     * @param infoSpec - input specification.
     * @param cloneIndex - index of the clone from infoSpec.
     * @return VmInfo - built for input parameters.
     */
    public static VmInfo buildVmInfo(final VmInfoSpec infoSpec, final int cloneIndex) {
        VmInfo vmInfo = new VmInfo();
        vmInfo.setComputerName(infoSpec.vmNames[cloneIndex]);
        return vmInfo;
    }

    /**
     * Constructs VmInfo with moid from InfoSpec (used for provider invocation for info methods).
     *
     * @param infoSpec - input specification.
     * @param cloneIndex - index of the clone from infoSpec.
     * @return VmInfo - built for input parameters.
     */
    public static VmInfo buildVmInfoWithMoid(final VmInfoSpec infoSpec, final int cloneIndex) {
        VmInfo vmInfo = buildVmInfo(infoSpec, cloneIndex);
        // vmNames and vmMOIDs are read at the same index, so they are parallel arrays and both
        // must cover cloneIndex.
        vmInfo.setId(infoSpec.vmMOIDs[cloneIndex]);
        return vmInfo;
    }

    /**
     * Constructs VmInfo from InfoSpec (used for provider invocation for snapshots).
     *
     * @param infoSpec - input specification.
     * @param cloneIndex - index of the clone from infoSpec.
     * @param snapshotId - Snapshot ID string.
     * @return VmInfo - built for input parameters.
     */
    public static VmInfo buildVmInfoWithSnapshotId(final VmInfoSpec infoSpec, final int cloneIndex,
            final String snapshotId) {
        VmInfo vmInfo = buildVmInfo(infoSpec, cloneIndex);
        // snapshotId is stored as given, with no null or blank check.
        vmInfo.setSnapshotId(snapshotId);
        return vmInfo;
    }
}
