// Stand-in for the maker's provider SDK (not served by any registry): change attributes of VMs.
package com.solbevo.vdi.provider.api.model.request;

import com.solbevo.vdi.provider.api.model.spec.VmAttributesSpec;

import java.util.ArrayList;
import java.util.List;

public class UpdateVmRequest extends VmRequest {
    public enum UpdateType {
        VTPM
    }

    private List<UpdateType> vmUpdateTypes = new ArrayList<>();
    private VmAttributesSpec vmAttributesSpec = new VmAttributesSpec();

    public List<UpdateType> getVmUpdateTypes() {
        return vmUpdateTypes;
    }

    public void setVmUpdateTypes(List<UpdateType> vmUpdateTypes) {
        this.vmUpdateTypes = vmUpdateTypes;
    }

    public VmAttributesSpec getVmAttributesSpec() {
        return vmAttributesSpec;
    }

    public void setVmAttributesSpec(VmAttributesSpec vmAttributesSpec) {
        this.vmAttributesSpec = vmAttributesSpec;
    }
}
