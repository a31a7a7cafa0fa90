// Stand-in for the maker's provider SDK (not served by any registry): delete the snapshots named in each VmSpec, or all.
package com.solbevo.vdi.provider.api.model.request;

public class DeleteVmSnapshotRequest extends VmRequest {
    private boolean deleteAllSnapshots;

    public boolean isDeleteAllSnapshots() {
        return deleteAllSnapshots;
    }

    public void setDeleteAllSnapshots(boolean deleteAllSnapshots) {
        this.deleteAllSnapshots = deleteAllSnapshots;
    }
}
