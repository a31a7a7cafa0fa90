// Stand-in for the maker's provider SDK (not served by any registry): an error the provider reports.
package com.solbevo.vdi.provider.api.exception;

public class ProviderException extends RuntimeException {
    private final ProviderErrorType errorType;

    public ProviderException(ProviderErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ProviderErrorType getErrorType() {
        return errorType;
    }

    public ProviderErrorType.ErrorCategory getErrorCategory() {
        return errorType == null ? null : errorType.getCategory();
    }
}
