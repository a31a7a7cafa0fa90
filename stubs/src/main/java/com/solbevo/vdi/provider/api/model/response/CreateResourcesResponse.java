// Stand-in for the maker's provider SDK (not served by any registry): ids of the containers or templates made.
package com.solbevo.vdi.provider.api.model.response;

import com.solbevo.vdi.provider.api.exception.ProviderException;

import java.util.List;

public class CreateResourcesResponse extends BulkOutcome<String> {
    public CreateResourcesResponse(OperationStatus status, List<ItemOutcome<String>> items, ProviderException exception) {
        super(status, items, exception);
    }
}
