// Stand-in for the maker's provider SDK (not served by any registry): read VMs.
package com.solbevo.vdi.provider.api.model.request;

import java.util.ArrayList;
import java.util.List;

public class GetVmRequest extends VmRequest {
    public enum VmInfoType {
        ALL_INFO
    }

    private List<VmInfoType> vmInfoType = new ArrayList<>();

    public void setVmInfoType(List<VmInfoType> vmInfoType) {
        this.vmInfoType = vmInfoType;
    }
}
