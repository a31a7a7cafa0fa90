// Stand-in for the maker's provider SDK (not served by any registry): ids of the VMs acted on.
package com.solbevo.vdi.provider.api.model.response;

import com.solbevo.vdi.provider.api.exception.ProviderException;

import java.util.List;

public class VmOpsResponse extends BulkOutcome<String> {
    public VmOpsResponse(OperationStatus status, List<ItemOutcome<String>> items, ProviderException exception) {
        super(status, items, exception);
    }
}
