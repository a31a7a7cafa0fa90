// Stand-in for the maker's provider SDK (not served by any registry): revert VMs to the snapshot named in each VmSpec.
package com.solbevo.vdi.provider.api.model.request;

public class RevertVmSnapshotRequest extends VmRequest {
}
