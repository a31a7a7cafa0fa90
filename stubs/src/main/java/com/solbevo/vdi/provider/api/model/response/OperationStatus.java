// Stand-in for the maker's provider SDK (not served by any registry): status of an operation outcome.
package com.solbevo.vdi.provider.api.model.response;

public enum OperationStatus {
    RUNNING, SUCCEEDED, FAILED, TIMEOUT
}
