/*
 * Converts clone prep specs into provider API specs. Each method covers one kind of resource,
 * mostly by pairing a name with its moid in a ResourceSpec. Array inputs go through map, which
 * keeps a null array as null. VM specs are taken from a VmInfoSpec by clone index. The snapshot
 * variants build that VM spec first and then attach one snapshot to it.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.service.VmPolicySpec;
import com.solbevo.vdi.provider.api.enums.DiskType;
import com.solbevo.vdi.provider.api.model.spec.GoldenImageSpec;
import com.solbevo.vdi.provider.api.model.spec.NetworkSpec;
import com.solbevo.vdi.provider.api.model.spec.ResourceSpec;
import com.solbevo.vdi.provider.api.model.spec.VmAttributesSpec;
import com.solbevo.vdi.provider.api.model.spec.VmContainerSpec;
import com.solbevo.vdi.provider.api.model.spec.VmSpec;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Builds the provider API specs that RequestBuilder puts into its requests from the clone prep
 * specs. A null input gives null. A resource is named by both its name and its id (moid), and the
 * provider finds it by id, else by name.
 */
public class SpecBuilder {

    /**
     * Null when the template spec names no VM container or its type is NONE. The key is the
     * template's pool container name, which providers with key/value containers match as well.
     */
    public static VmContainerSpec buildVmContainerSpec(TemplateSpec templateSpec) {
        if (templateSpec == null || templateSpec.vmContainerName == null
                || templateSpec.vmContainerType == TemplateSpec.VmContainerType.NONE) {
            return null;
        }
        VmContainerSpec spec = new VmContainerSpec();
        spec.setName(templateSpec.vmContainerName);
        // The key is set only when both the template name and id are present; otherwise the spec
        // carries the container name alone.
        if (templateSpec.name != null && templateSpec.id != null) {
            spec.setKey(CpeUtil.getCpePoolContainerName(templateSpec.name, templateSpec.id));
        }
        return spec;
    }

    public static ResourceSpec buildWorkloadContainerSpec(ResourceInfo.WorkloadContainerSpec spec) {
        return spec == null ? null : new ResourceSpec(spec.containerName, spec.containerMoId);
    }

    public static DiskType getDiskType(CloneDiskType cloneDiskType) {
        if (cloneDiskType == null) {
            return null;
        }
        // Every value other than FULL_DISK, including any added to CloneDiskType later, maps to
        // LINKED.
        return cloneDiskType == CloneDiskType.FULL_DISK ? DiskType.FULL : DiskType.LINKED;
    }

    /**
     * The VM (with its snapshot, when one is named) or, for a TEMPLATE image type, the template the
     * clones are made from.
     */
    public static GoldenImageSpec buildGoldenImageSpec(SourceTemplateSpec masterVmSpec, ImageType imageType) {
        if (masterVmSpec == null) {
            return null;
        }
        GoldenImageSpec spec = new GoldenImageSpec();
        spec.setName(masterVmSpec.vmName);
        spec.setId(masterVmSpec.vmMoId);
        // The snapshot is attached when either its name or its id is known, so a ResourceSpec may
        // hold one of them and a null.
        if (masterVmSpec.snapshotName != null || masterVmSpec.snapshotId != null) {
            spec.setSnapshot(new ResourceSpec(masterVmSpec.snapshotName, masterVmSpec.snapshotId));
        }
        // The image type is passed as its enum constant name, for example TEMPLATE becomes
        // "TEMPLATE".
        spec.setImageType(imageType == null ? null : imageType.name());
        return spec;
    }

    /**
     * The source VM a template is made from.
     */
    public static GoldenImageSpec buildGoldenImageSpec(TemplateVmSpec templateVmSpec, ImageType imageType) {
        // A TemplateVmSpec with a null source yields null through the null check of the other
        // overload.
        return templateVmSpec == null ? null : buildGoldenImageSpec(templateVmSpec.source, imageType);
    }

    public static ResourceSpec buildComputeContainerSpec(ResourceInfo.ClusterSpec clusterSpec) {
        return clusterSpec == null ? null : new ResourceSpec(clusterSpec.clusterName, clusterSpec.clusterMoId);
    }

    public static List<ResourceSpec> buildStorageContainerSpec(ResourceInfo.StorageContainerSpec[] specs) {
        // Each array element becomes one ResourceSpec in the same order, and a null array gives
        // null rather than an empty list.
        return map(specs, s -> new ResourceSpec(s.storageName, s.storageMoId));
    }

    public static List<NetworkSpec> buildNetworkSpec(ResourceInfo.NetworkSpec[] specs) {
        // The NIC is kept with each network, so a VM with several NICs gets one NetworkSpec per
        // NIC in the original order.
        return map(specs, s -> new NetworkSpec(s.nic, s.networkName, s.networkMoId));
    }

    public static ResourceSpec buildComputeProfileSpec(ComputeOverrideSpec spec) {
        return spec == null ? null : new ResourceSpec(spec.profileName, spec.profileMoId);
    }

    public static List<ResourceSpec> buildPolicySpecs(VmPolicySpec[] specs) {
        return map(specs, s -> new ResourceSpec(s.policyName, s.policyMoId));
    }

    /**
     * Only the vTPM state is an attribute here; the template a VM belongs to is carried by its VM
     * container spec.
     */
    public static VmAttributesSpec buildVmAttributesSpec(boolean enableVtpm, TemplateSpec templateSpec) {
        VmAttributesSpec spec = new VmAttributesSpec();
        spec.setVTpmEnabled(enableVtpm);
        return spec;
    }

    /**
     * Also serves SingleCloneCreationSpec: the name the clone has (or gets), its moid as pid and its
     * guest computer name.
     */
    public static VmSpec buildVmSpec(SingleCloneSpec spec) {
        VmSpec vmSpec = new VmSpec();
        vmSpec.setName(spec.cloneName);
        // The clone's MOID goes into pid, the field the provider uses as the VM's id.
        vmSpec.setPid(spec.cloneMOID);
        vmSpec.setComputerName(spec.guestComputerName);
        return vmSpec;
    }

    /**
     * The VM at cloneIndex: from singleVmInfoSpecs when the spec has them, else from the flat
     * arrays that task-built specs carry.
     */
    @SuppressWarnings("removal")
    public static VmSpec buildVmSpec(VmInfoSpec infoSpec, int cloneIndex) {
        VmSpec vmSpec = new VmSpec();
        // When singleVmInfoSpecs is present it takes precedence, and the flat arrays are not read
        // at all.
        if (infoSpec.singleVmInfoSpecs != null) {
            // Unlike the flat-array path, this path does not check cloneIndex, so the index must
            // fall within the array.
            VmInfoSpec.SingleVmInfoSpec single = infoSpec.singleVmInfoSpecs[cloneIndex];
            vmSpec.setName(single.vmName);
            vmSpec.setPid(single.vmMOID);
        } else {
            // Name and MOID are looked up separately, so arrays of different lengths can give a
            // VmSpec with a name and a null pid.
            vmSpec.setName(at(infoSpec.vmNames, cloneIndex));
            vmSpec.setPid(at(infoSpec.vmMOIDs, cloneIndex));
        }
        return vmSpec;
    }

    public static VmSpec buildVmInfoWithSnapshotName(VmInfoSpec infoSpec, int cloneIndex, String snapshotName) {
        VmSpec vmSpec = buildVmSpec(infoSpec, cloneIndex);
        // The snapshot is named only; its id is left null, so the provider can match it by name
        // alone.
        vmSpec.getSnapshotSpecs().add(new ResourceSpec(snapshotName, null));
        return vmSpec;
    }

    public static VmSpec buildVmInfoWithSnapshotSpec(VmInfoSpec infoSpec, int cloneIndex,
            VmResourceInfo.VmSnapshotSpec snapshotSpec) {
        VmSpec vmSpec = buildVmSpec(infoSpec, cloneIndex);
        // A null snapshot spec gives the plain VM spec with no snapshot added.
        if (snapshotSpec != null) {
            vmSpec.getSnapshotSpecs().add(new ResourceSpec(snapshotSpec.snapshotName, snapshotSpec.snapshotMoid));
        }
        return vmSpec;
    }

    /**
     * One spec per template: its name and, when known, its moid.
     */
    public static List<ResourceSpec> buildTemplateSpec(TemplateVmSpec.SingleTemplateVmSpec[] specs) {
        return map(specs, s -> new ResourceSpec(s.name, s.moid));
    }

    private static <S, T> List<T> map(S[] specs, Function<S, T> builder) {
        // Stream.toList gives an unmodifiable list, so callers cannot add to the result.
        return specs == null ? null : Arrays.stream(specs).map(builder).toList();
    }

    private static String at(String[] values, int index) {
        // An absent array or an index past its end gives null instead of throwing.
        return values != null && index < values.length ? values[index] : null;
    }
}
