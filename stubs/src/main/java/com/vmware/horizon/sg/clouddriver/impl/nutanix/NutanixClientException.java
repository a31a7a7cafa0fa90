// Stand-in for the maker's Nutanix driver (not served by any registry): a failed Prism call or task.
package com.vmware.horizon.sg.clouddriver.impl.nutanix;

public class NutanixClientException extends RuntimeException {
    public enum ErrorCode { NOT_FOUND, INVALID_ARGUMENT, INVALID_STATE, CONFLICT }

    private final ErrorCode errorCode;

    public NutanixClientException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() { return errorCode; }
}
