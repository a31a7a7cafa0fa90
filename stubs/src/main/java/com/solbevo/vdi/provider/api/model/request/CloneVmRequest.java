// Stand-in for the maker's provider SDK (not served by any registry): make one VM per VmSpec from a golden image.
package com.solbevo.vdi.provider.api.model.request;

import com.solbevo.vdi.provider.api.model.spec.CloneSpec;

public class CloneVmRequest extends VmRequest {
    private CloneSpec cloneSpec;
    private boolean useGoldenImageNetwork;

    public CloneSpec getCloneSpec() {
        return cloneSpec;
    }

    public void setCloneSpec(CloneSpec cloneSpec) {
        this.cloneSpec = cloneSpec;
    }

    public boolean isUseGoldenImageNetwork() {
        return useGoldenImageNetwork;
    }

    public void setUseGoldenImageNetwork(boolean useGoldenImageNetwork) {
        this.useGoldenImageNetwork = useGoldenImageNetwork;
    }
}
