/*
 * Matches asynchronous provider completions to the action callbacks waiting for them.
 * setProviderCallback stores a callback under its operation id and registers it with the timeout
 * handler. handleResponse later turns the provider's BulkOutcome or throwable into a
 * ProviderTaskResult, removes the matching callback, deregisters its timeout and invokes it.
 * Because lookup removes the entry, each registered callback is delivered at most once through
 * this path, and responses with no callback are only logged.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.action.cpe.CpeAction;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.providersubsystem.CallbackTimeoutHandler;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskResult;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.vdi.provider.api.exception.ProviderErrorType;
import com.solbevo.vdi.provider.api.exception.ProviderException;
import com.solbevo.vdi.provider.api.model.response.BulkOutcome;
import com.solbevo.vdi.provider.api.model.response.ItemOutcome;
import com.solbevo.vdi.provider.api.model.response.OperationHandle;
import com.solbevo.vdi.provider.api.model.response.OperationOutcome;
import com.solbevo.vdi.provider.api.model.response.OperationStatus;

import java.util.concurrent.ConcurrentHashMap;

public class CallbackHelper {
    private static final CPLogger log = new CPLogger(CallbackHelper.class);

    /**
     * Keyed by provider operation id; registering the same id twice keeps only the later callback.
     */
    private final ConcurrentHashMap<String, CpeAction.ProviderCompletionCallback> providerCallbackMap = new ConcurrentHashMap<>();

    public <T extends OperationOutcome> void setProviderCallback(final OperationHandle<T> handle, final CpeAction.ProviderCompletionCallback callback) {
        setProviderCallback(handle, callback, null);
    }

    public <T extends OperationOutcome> void setProviderCallback(final OperationHandle<T> handle, final CpeAction.ProviderCompletionCallback callback, final Long timeoutMs) {
        // A null handle is an error, and a null callback means the caller wants no notification;
        // both return without registering anything.
        if (handle == null) {
            log.error("setProviderCallback failed. OperationHandle is null.");
            return;
        } else if (callback == null) {
            log.debug("Callback not requested for OperationId: {}", handle.getOperationId());
            return;
        }
        providerCallbackMap.put(handle.getOperationId(), callback);
        CallbackTimeoutHandler.getInstance().addCallback(callback, timeoutMs);
    }


    public CpeAction.ProviderCompletionCallback getProviderCallback(final String operationId) {
        // Covers a response that arrives before its registration: there is a single one-second
        // wait, and if the id is still missing the remove below returns null.
        if (!providerCallbackMap.containsKey(operationId)) {
            log.debug("ProviderCallback not found for operationId: {}", operationId);
            // The callback may not be registered yet; wait briefly before looking it up again
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller, then still attempts the lookup.
                Thread.currentThread().interrupt();
                log.warn("getProviderCallback interrupted: {}", operationId, e);
            }
        }
        // Removing rather than reading claims the callback, so a repeated response for the same id
        // finds nothing.
        final CpeAction.ProviderCompletionCallback providerCallback  = providerCallbackMap.remove(operationId);
        if (providerCallback == null) {
            log.debug("ProviderCallback not registered for operationId: {}", operationId);
        } else {
            CallbackTimeoutHandler.getInstance().removeCallback(providerCallback);
        }
        return providerCallback;
    }

    public void handleResponse(final String operationId, final BulkOutcome<?> response, final Throwable ex) {
        // The result is built before the callback lookup, so an unmatched response can still be
        // logged with its status and data.
        final ProviderTaskResult result = getProviderTaskResult(operationId, response, ex);
        final CpeAction.ProviderCompletionCallback providerCompletionCallback = getProviderCallback(operationId);
        if (providerCompletionCallback != null) {
            providerCompletionCallback.invoke(result);
        } else {
            log.debug("OperationId:{}, status:{}, data:{}, message:{}",
                    operationId, result.status, result.data, result.message);
        }
    }

    /**
     * The response takes precedence; ex is read only when no response arrived, and when both are
     * null the result is a bare Error with no exception or message.
     */
    private ProviderTaskResult getProviderTaskResult(final String operationId, final BulkOutcome<?> response, final Throwable ex) {
        final ProviderTaskResult taskResult = new ProviderTaskResult();
        taskResult.id = operationId;
        if (response != null) {
            taskResult.status = getProviderTaskStatus(response.getStatus());
            // A single item is unwrapped to its result, while several items become a list of
            // results in item order, so three items give a three-element List; a null or empty
            // item list leaves data null.
            if (response.getItems() != null && !response.getItems().isEmpty()) {
                if (response.getItems().size() == 1) {
                    taskResult.data = response.getItems().get(0).getResult();
                } else {
                    taskResult.data = response.getItems().stream().map(ItemOutcome::getResult).toList();
                }
            }
            // An exception can accompany any status and is converted even when the status maps to
            // Success.
            if (response.getException() != null) {
                taskResult.exception = buildGenericException(operationId, response.getStatus(), response.getException());
                taskResult.message = response.getException().getMessage();
            }
        } else {
            taskResult.status = ProviderTaskStatus.Error;
            if (ex != null) {
                taskResult.exception = new GenericProviderException(ex);
                taskResult.message = ex.getMessage();
            }
        }
        return taskResult;
    }

    /**
     * RUNNING, SUCCEEDED and TIMEOUT map directly, every other status becomes Error, and a null
     * status makes the switch throw NullPointerException.
     */
    private ProviderTaskStatus getProviderTaskStatus(final OperationStatus status) {
        return switch (status) {
            case RUNNING -> ProviderTaskStatus.InProgress;
            case SUCCEEDED -> ProviderTaskStatus.Success;
            case TIMEOUT -> ProviderTaskStatus.TimedOut;
            default -> ProviderTaskStatus.Error;
        };
    }

    /**
     * Returns a GenericProviderException whose fault type comes from the provider error when one
     * is given.
     */
    public GenericProviderException buildGenericException(final String operationId, final OperationStatus operationStatus, final ProviderException exception) {
        final StringBuilder sb = new StringBuilder();

        sb.append("Operation ID:").append(operationId);
        sb.append(" failed with status: ").append(operationStatus);

        // Without a provider exception the result carries only the id and status, and no fault
        // type is set here.
        if (exception == null) {
            log.error(sb.toString());
            return new GenericProviderException(sb.toString());
        }

        sb.append(". Exception: ").append(exception.getMessage());
        // Created at this point, so its message ends after the provider message; the category and
        // type appended next reach only the log.
        final GenericProviderException cpeException = new GenericProviderException(sb.toString(), exception);

        // Add more detailed error information
        if (exception.getErrorCategory() != null) {
            sb.append(". Error Category: ").append(exception.getErrorCategory());
        }
        // Fault mapping runs only when an error type is present, and the first matching check
        // wins, so a retryable error in the VALIDATION category gets
        // GENERIC_PARAM_VALIDATION_FAULT. An error that matches none keeps the exception's
        // existing fault type. ENTITY_NOT_FOUND is the fault DeleteTemplateAction treats as
        // success.
        if (exception.getErrorType() != null) {
            sb.append(". Error Type: ").append(exception.getErrorType());

            // Map to appropriate fault type
            if(ProviderErrorType.RESOURCE_NOT_FOUND == exception.getErrorType()) {
                cpeException.setFaultType(Fault.FaultType.ENTITY_NOT_FOUND);
            } else if (ProviderErrorType.ErrorCategory.VALIDATION == exception.getErrorCategory()) {
                cpeException.setFaultType(Fault.FaultType.GENERIC_PARAM_VALIDATION_FAULT);
            } else if (ProviderErrorType.ORPHAN_VM_CLEANUP_REQUIRED == exception.getErrorType()) {
                cpeException.setFaultType(Fault.FaultType.CAPACITY_PROVIDER_FAULT_CLEANUP_REQ);
            } else if (exception.getErrorType().isRetryable()) {
                cpeException.setFaultType(Fault.FaultType.CAPACITY_PROVIDER_FAULT_RETRYABLE);
            } else if (ProviderErrorType.INVALID_STATE == exception.getErrorType()) {
                cpeException.setFaultType(Fault.FaultType.INVALID_STATE);
            }
        }

        log.error(sb.toString());
        return cpeException;
    }
}
