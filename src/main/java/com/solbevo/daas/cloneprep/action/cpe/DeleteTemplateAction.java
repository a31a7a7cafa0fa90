/*
 * Asks the provider to delete the template described by the given spec and maps the result:
 * success passes through, an error with a retryable fault sets the retry flag, and an
 * entity-not-found error is reported as Success, so a template that is already gone does not fail
 * the task.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.workflowengine.Task;

public class DeleteTemplateAction extends CpeAction{

    private static final CPLogger logger = new CPLogger(DeleteTemplateAction.class);
    private final TemplateVmSpec templateVmSpec;

    public DeleteTemplateAction(final Task parentTask, final IProviderConnection providerConnection,
            final TemplateVmSpec templateVmSpec) {
        super(parentTask, providerConnection);
        this.templateVmSpec = templateVmSpec;
        logger.debug("Creating a new DeleteTemplateAction for Task {}", parentTask);
        // With GenericActionShares this weight is the DELETE_TEMPLATES execution timeout, or 50 if
        // the lookup fails.
        mSharesNum = cpeActionShares.getDeleteTemplateShares();
    }

    @Override
    public void execute(final ActionInParam actionParams) throws CPException{
        logger.debug("Executing action {}", this);
        // The action parameters are not used; everything the provider needs comes from the spec
        // given at construction.
        providerConnection.deleteTemplate(templateVmSpec, providerCallback);
    }

    @Override
    protected ProviderTaskStatus handleProviderResult(final ProviderTaskStatus status, final Object data,
            final CPException cpException, final RetryOperation retryOperation) {
        retryOperation.retry = false;
        if (status == ProviderTaskStatus.Success) {
            logger.debug("DeleteTemplateAction succeeded");
        } else if (status == ProviderTaskStatus.Error && cpException != null) {
            if (cpException.getFaultType().isRetryable()) {
                retryOperation.retry = true;
            }
            // Checked after the retry flag is set; for this fault the returned Success replaces
            // the Error status, while other errors keep their original status.
            if (cpException.getFaultType().equals(Fault.FaultType.ENTITY_NOT_FOUND)) {
                logger.warn("Template not found during deletion. Treating as success.");
                return ProviderTaskStatus.Success;
            }
        }
        return status;
    }

}
