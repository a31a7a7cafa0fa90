// Stand-in for the maker's provider SDK (not served by any registry): kinds of provider errors.
package com.solbevo.vdi.provider.api.exception;

public enum ProviderErrorType {
    RESOURCE_NOT_FOUND(ErrorCategory.RESOURCE, false),
    RESOURCE_ALREADY_EXISTS(ErrorCategory.VALIDATION, false),
    INVALID_REQUEST(ErrorCategory.VALIDATION, false),
    INVALID_STATE(ErrorCategory.STATE, false),
    ORPHAN_VM_CLEANUP_REQUIRED(ErrorCategory.RESOURCE, false),
    SERVICE_UNAVAILABLE(ErrorCategory.TRANSIENT, true);

    public enum ErrorCategory {
        VALIDATION, RESOURCE, STATE, TRANSIENT
    }

    private final ErrorCategory category;
    private final boolean retryable;

    ProviderErrorType(ErrorCategory category, boolean retryable) {
        this.category = category;
        this.retryable = retryable;
    }

    public ErrorCategory getCategory() {
        return category;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
