/*
 * Starts template creation on the provider connection and turns the provider's asynchronous result
 * into this action's outcome. When the template spec has no source, execute first fills it from
 * the ExecuteParam's VmInfo, so in that case the caller must pass an ExecuteParam with non-null VM
 * info. On success the result data must be a non-empty String, which is kept as the template id;
 * getTemplateId returns null until then. An error whose fault type is retryable asks for a retry.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.Task;

public class CreateTemplateAction extends CpeAction {

    private static final CPLogger logger = new CPLogger(CreateTemplateAction.class);

    private String templateId;
    /**
     * The caller's spec object is held here, and buildSourceVmInfo writes its source field, so
     * that object ends up holding the derived source.
     */
    private final TemplateVmSpec templateVmSpec;
    private VmInfo sourceVmInfo;

    /**
     * Carries the source VM that execute uses only when the template spec has no source of its
     * own.
     */
    public static class ExecuteParam implements ActionInParam {
        private final VmInfo sourceVmInfo;

        public ExecuteParam(final VmInfo sourceVmInfo) {
            this.sourceVmInfo = sourceVmInfo;
        }

        public VmInfo getVmInfo() {
            return sourceVmInfo;
        }
    }

    public CreateTemplateAction(final Task parentTask, final IProviderConnection providerConnection, final TemplateVmSpec templateVmSpec) {
        super(parentTask, providerConnection);
        this.templateVmSpec = templateVmSpec;
        logger.debug("Creating a new CreateTemplateAction for Task {}", parentTask);
        // The action's weight is the create-template value from the shares source; with
        // GenericActionShares that is the provider's CREATE_TEMPLATES execution timeout, or 100 if
        // the lookup fails.
        mSharesNum = cpeActionShares.getCreateTemplateShares();
    }

    @Override
    public void execute(final ActionInParam actionParams) throws CPException{
        logger.debug("Executing action {}", this);
        // A preset source takes precedence and the action parameters are then ignored, so they may
        // be null in that case.
        if (templateVmSpec.source == null) {
            buildSourceVmInfo(actionParams);
        }
        providerConnection.createTemplate(templateVmSpec, providerCallback);
    }

    private void buildSourceVmInfo(final ActionInParam actionParams) throws CPException {
        // A null parameter fails this instanceof check and reaches the else branch, so it is
        // rejected like any other wrong type.
        if (actionParams instanceof final ExecuteParam executeParam) {
            sourceVmInfo = executeParam.getVmInfo();
            if (sourceVmInfo == null) {
                throw new CPException("Source VM info is required to create template");
            }
            // Only the VM's name and moid are copied into the new source spec.
            final SourceTemplateSpec sourceTemplateSpec = new SourceTemplateSpec();
            sourceTemplateSpec.vmName = sourceVmInfo.name;
            sourceTemplateSpec.vmMoId = sourceVmInfo.moid;
            templateVmSpec.source = sourceTemplateSpec;
        } else {
            throw new CPException("Invalid action parameters passed to CreateTemplateAction");
        }
    }

    @Override
    protected ProviderTaskStatus handleProviderResult(final ProviderTaskStatus status, final Object data,
            final CPException cpException, final RetryOperation retryOperation) throws CPException {
        // Cleared first, so the flag ends up set only by the retryable-fault check below.
        retryOperation.retry = false;
        if (status == ProviderTaskStatus.Success) {
            logger.debug("CreateTemplateAction succeeded with data: {}", data);
            try {
                // Null data also fails this check, so a success without a payload ends in a
                // CPException.
                if (!(data instanceof String)) {
                    throw new CPException("TemplateId is not a string");
                }
                templateId = (String) data;
                Assert.notNullOrEmpty(templateId, "Empty template id");
                logger.debug("Template created for VM {}. templateId: {} ", templateVmSpec.source.vmName, templateId);
            } catch(CPException e) {
                throw e;
            } catch (Exception e) {
                throw new CPException(e.getMessage(), e);
            }
        }
        // Success, InProgress and TimedOut never request a retry, and the status is returned
        // unchanged in every case.
        if (status == ProviderTaskStatus.Error && cpException != null && cpException.getFaultType().isRetryable()) {
            retryOperation.retry = true;
        }
        return status;
    }

    public String getTemplateId() {
        return templateId;
    }
}
