// Stand-in for the maker's provider SDK (not served by any registry): the end of an operation.
package com.solbevo.vdi.provider.api.model.response;

public interface OperationOutcome {
    OperationStatus getStatus();
}
