// Stand-in for the maker's provider SDK (not served by any registry): ids of the VMs or snapshots made.
package com.solbevo.vdi.provider.api.model.response;

import com.solbevo.vdi.provider.api.exception.ProviderException;

import java.util.List;

public class CreateVmResourceResponse extends BulkOutcome<String> {
    public CreateVmResourceResponse(OperationStatus status, List<ItemOutcome<String>> items, ProviderException exception) {
        super(status, items, exception);
    }
}
