// Stand-in for the maker's provider SDK (not served by any registry): a request about VMs, each named by a VmSpec.
package com.solbevo.vdi.provider.api.model.request;

import com.solbevo.vdi.provider.api.model.spec.VmContainerSpec;
import com.solbevo.vdi.provider.api.model.spec.VmSpec;

import java.util.ArrayList;
import java.util.List;

public abstract class VmRequest extends ProviderRequest {
    private List<VmSpec> vmSpecs = new ArrayList<>();
    private VmContainerSpec vmContainerSpec;

    public List<VmSpec> getVmSpecs() {
        return vmSpecs;
    }

    public void setVmSpecs(List<VmSpec> vmSpecs) {
        this.vmSpecs = vmSpecs;
    }

    public VmContainerSpec getVmContainerSpec() {
        return vmContainerSpec;
    }

    public void setVmContainerSpec(VmContainerSpec vmContainerSpec) {
        this.vmContainerSpec = vmContainerSpec;
    }
}
