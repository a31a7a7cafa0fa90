// Stand-in for the maker's provider SDK (not served by any registry): create VM containers (an existing one is kept).
package com.solbevo.vdi.provider.api.model.request;

import com.solbevo.vdi.provider.api.model.spec.VmContainerSpec;

import java.util.ArrayList;
import java.util.List;

public class CreateContainerRequest extends ProviderRequest {
    private List<VmContainerSpec> vmContainerSpecs = new ArrayList<>();

    public List<VmContainerSpec> getVmContainerSpecs() {
        return vmContainerSpecs;
    }

    public void setVmContainerSpecs(List<VmContainerSpec> vmContainerSpecs) {
        this.vmContainerSpecs = vmContainerSpecs;
    }
}
