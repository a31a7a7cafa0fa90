// Stand-in for the maker's provider SDK (not served by any registry): the VMs read.
package com.solbevo.vdi.provider.api.model.response;

import com.solbevo.vdi.provider.api.exception.ProviderException;

import java.util.List;

public class GetVmResponse extends BulkOutcome<VmInfo> {
    public GetVmResponse(OperationStatus status, List<ItemOutcome<VmInfo>> items, ProviderException exception) {
        super(status, items, exception);
    }
}
