// Stand-in for the maker's provider SDK (not served by any registry): power on, off, shut down, restart or reset VMs.
package com.solbevo.vdi.provider.api.model.request;

public class VmPowerRequest extends VmRequest {
}
