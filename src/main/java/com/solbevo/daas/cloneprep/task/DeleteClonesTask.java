/*
 * Builds a parent task that deletes a batch of clones by fanning out one DeleteSingleCloneTask per
 * clone UUID. The constructor validates the delete spec and gets a provider connection from the
 * factory. It then calls build, which wraps all subtasks in a single ExecuteMultipleTasksAction
 * bound to a ServiceEndPoint for the spec's provider connection. Every subtask shares this task's
 * request, the same provider connection and the same CloneDeleteSpec object, and each is told
 * apart only by its index. Task state with total progress shares is set last, once the action list
 * exists.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.ExecuteMultipleTasksAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.ProgressRegisterableTask;
import com.solbevo.daas.cloneprep.workflowengine.ServiceEndPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Deletion of clones.
 */
public class DeleteClonesTask extends ProgressRegisterableTask {

    /**
     * The logger is not used in this class.
     */
    private static final CPLogger log = new CPLogger(DeleteClonesTask.class);

    private IProviderConnection providerConnection;
    private final CloneDeleteSpec deleteSpec;

    /**
     * Constructor.
     * @param request Request to process.
     * @param deleteSpec CloneDeleteSpec
     */
    public DeleteClonesTask(final Request request, final CloneDeleteSpec deleteSpec) throws CPException {
        super(request);

        Assert.notNull(request, "Request is null");
        Assert.notNull(deleteSpec, "Deletion spec is null");
        Assert.notNull(deleteSpec.providerConnSpec, "providerConnSpec cannot be null");
        // cloneNames must be non-empty here, but the number of subtasks comes from cloneUUIDs,
        // which is checked separately when build runs.
        Assert.notNullOrEmpty(deleteSpec.cloneNames, "Clone names must be supplied");
        Assert.notNull(deleteSpec.providerConnSpec.providerConnId, "providerConnSpec has null connection Id");

        this.deleteSpec = deleteSpec;
        // The connection is resolved once and reused by every subtask. It must be assigned before
        // build runs, because subtask creation reads this field.
        this.providerConnection =
                ProviderConnectionFactory.getInstance().getProviderConnection(deleteSpec.providerConnSpec);
        Assert.notNull(providerConnection, "providerConnection is null");
        addActionLinks(build());

        final TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
        // Computed after addActionLinks, so the share total is taken from the one fan-out action
        // already added.
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        setTaskState(taskDo);
    }

    private ActionLink createActionLinkForDeleteSingleCloneTask(
            final CloneDeleteSpec deleteSpec) throws CPException {

        List<DeleteSingleCloneTask> subTasks = new ArrayList<>();
        final String[] cloneUUIDs = deleteSpec.cloneUUIDs;
        Assert.notNullOrEmpty(cloneUUIDs, "cloneUUIDs to be deleted must be supplied");
        // Creates one subtask per UUID index. With three UUIDs, the subtasks get indices 0, 1 and
        // 2, and each reads its own entry from the shared spec arrays.
        for (int i = 0; i < cloneUUIDs.length; i++) {
            final DeleteSingleCloneTask subTask = new DeleteSingleCloneTask(
                    this.getRequest(), providerConnection, i, this.deleteSpec);
            subTasks.add(subTask);
        }

        final ServiceEndPoint srvEndPoint = new ServiceEndPoint(deleteSpec.providerConnSpec);
        final ExecuteMultipleTasksAction action = new ExecuteMultipleTasksAction(
                this, subTasks.toArray(new DeleteSingleCloneTask[subTasks.size()]), srvEndPoint);
        // Only the action is set; the null arguments attach no pre-execute or post-execute
        // callbacks.
        return new ActionLink(action, null, null, null);
    }

    public List<ActionLink> build() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<>();

        // add deleteSingleCloneTask to delete clones
        actionLinks.add(createActionLinkForDeleteSingleCloneTask(deleteSpec));

        return actionLinks;
    }
}
