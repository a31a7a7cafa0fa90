// Stand-in for the maker's provider SDK (not served by any registry): what every request carries.
package com.solbevo.vdi.provider.api.model.request;

import com.solbevo.vdi.provider.api.model.spec.ResourceSpec;

public abstract class ProviderRequest {
    private String requestId;
    private ResourceSpec workloadContainerSpec;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setWorkloadContainerSpec(ResourceSpec workloadContainerSpec) {
        this.workloadContainerSpec = workloadContainerSpec;
    }
}
