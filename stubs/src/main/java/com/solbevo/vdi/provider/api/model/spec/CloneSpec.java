// Stand-in for the maker's provider SDK (not served by any registry): how to make the clones of a clone request.
package com.solbevo.vdi.provider.api.model.spec;

import com.solbevo.vdi.provider.api.enums.DiskType;

import java.util.List;

public class CloneSpec {
    private DiskType diskType;
    private GoldenImageSpec goldenImageSpec;
    private ResourceSpec workloadContainerSpec;
    private ResourceSpec computeContainerSpec;
    private List<ResourceSpec> storageContainerSpec;
    private List<NetworkSpec> networkSpecs;
    private ResourceSpec computeProfileSpec;
    private List<ResourceSpec> policySpecs;
    private VmContainerSpec vmContainerSpec;
    private VmAttributesSpec vmAttributesSpec;

    public void setDiskType(DiskType diskType) {
        this.diskType = diskType;
    }

    public GoldenImageSpec getGoldenImageSpec() {
        return goldenImageSpec;
    }

    public void setGoldenImageSpec(GoldenImageSpec goldenImageSpec) {
        this.goldenImageSpec = goldenImageSpec;
    }

    public void setWorkloadContainerSpec(ResourceSpec workloadContainerSpec) {
        this.workloadContainerSpec = workloadContainerSpec;
    }

    public void setComputeContainerSpec(ResourceSpec computeContainerSpec) {
        this.computeContainerSpec = computeContainerSpec;
    }

    public List<ResourceSpec> getStorageContainerSpec() {
        return storageContainerSpec;
    }

    public void setStorageContainerSpec(List<ResourceSpec> storageContainerSpec) {
        this.storageContainerSpec = storageContainerSpec;
    }

    public List<NetworkSpec> getNetworkSpecs() {
        return networkSpecs;
    }

    public void setNetworkSpecs(List<NetworkSpec> networkSpecs) {
        this.networkSpecs = networkSpecs;
    }

    public void setComputeProfileSpec(ResourceSpec computeProfileSpec) {
        this.computeProfileSpec = computeProfileSpec;
    }

    public void setPolicySpecs(List<ResourceSpec> policySpecs) {
        this.policySpecs = policySpecs;
    }

    public VmContainerSpec getVmContainerSpec() {
        return vmContainerSpec;
    }

    public void setVmContainerSpec(VmContainerSpec vmContainerSpec) {
        this.vmContainerSpec = vmContainerSpec;
    }

    public VmAttributesSpec getVmAttributesSpec() {
        return vmAttributesSpec;
    }

    public void setVmAttributesSpec(VmAttributesSpec vmAttributesSpec) {
        this.vmAttributesSpec = vmAttributesSpec;
    }
}
