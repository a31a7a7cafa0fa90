// Stand-in for the maker's provider SDK (not served by any registry): ids of the containers or templates acted on.
package com.solbevo.vdi.provider.api.model.response;

import com.solbevo.vdi.provider.api.exception.ProviderException;

import java.util.List;

public class ProviderOpsResponse extends BulkOutcome<String> {
    public ProviderOpsResponse(OperationStatus status, List<ItemOutcome<String>> items, ProviderException exception) {
        super(status, items, exception);
    }
}
