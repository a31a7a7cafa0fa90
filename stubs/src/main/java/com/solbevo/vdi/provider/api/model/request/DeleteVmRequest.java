// Stand-in for the maker's provider SDK (not served by any registry): delete VMs.
package com.solbevo.vdi.provider.api.model.request;

public class DeleteVmRequest extends VmRequest {
}
