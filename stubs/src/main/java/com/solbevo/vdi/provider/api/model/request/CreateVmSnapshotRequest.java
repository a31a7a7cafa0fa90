// Stand-in for the maker's provider SDK (not served by any registry): snapshot VMs (the snapshot is named in each VmSpec).
package com.solbevo.vdi.provider.api.model.request;

public class CreateVmSnapshotRequest extends VmRequest {
}
