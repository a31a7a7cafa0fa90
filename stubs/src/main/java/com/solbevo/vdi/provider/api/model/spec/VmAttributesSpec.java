// Stand-in for the maker's provider SDK (not served by any registry): settable attributes of a VM.
package com.solbevo.vdi.provider.api.model.spec;

public class VmAttributesSpec {
    private boolean vTpmEnabled;

    public boolean isVTpmEnabled() {
        return vTpmEnabled;
    }

    public void setVTpmEnabled(boolean vTpmEnabled) {
        this.vTpmEnabled = vTpmEnabled;
    }
}
