/*
 * Applies one power operation, given by powerOpType, to every clone listed in a ClonePowerSpec.
 * The constructor gets a provider connection from ProviderConnectionFactory and builds a
 * ServiceEndPoint from the same connection spec. build() then wraps one SingleClonePowerOpTask per
 * clone UUID into a single ExecuteMultipleTasksAction, and all of these sub-tasks share that
 * connection. A task state record with a random id is created last, with its total shares computed
 * from the action.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.ExecuteMultipleTasksAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.ClonePowerOperationType;
import com.solbevo.daas.cloneprep.workflowengine.ProgressRegisterableTask;
import com.solbevo.daas.cloneprep.workflowengine.ServiceEndPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Represents the Task for performing Power Operations on a list of vms.
 * This task is composed of one action {@link ExecuteMultipleTasksAction}
 * which wraps one power operation sub task per vm.
 */
public class ClonesPowerOperationTask extends ProgressRegisterableTask {

    /**
     * This connection is obtained once in the constructor and handed to every sub-task.
     */
    final IProviderConnection providerConnection;
    final ServiceEndPoint srvEndpoint;
    final ClonePowerSpec powerSpec;
    final ClonePowerOperationType powerOpType;

    public ClonesPowerOperationTask(final Request request,
            final ClonePowerSpec powerSpec, final ClonePowerOperationType powerOpType)
            throws ClonePrepInvalidParamFault, CPException {
        super(request);

        this.powerOpType = powerOpType;
        this.powerSpec = powerSpec;

        providerConnection = ProviderConnectionFactory.getInstance()
                .getProviderConnection(powerSpec.providerConnSpec);

        Assert.notNull(providerConnection, "providerConnection is null");
        srvEndpoint = new ServiceEndPoint(powerSpec.providerConnSpec);
        // build() runs inside the constructor and reads powerSpec, powerOpType, providerConnection
        // and srvEndpoint, so all four must be assigned above this line.
        addActionLinks(build());

        TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), getClass().getSimpleName());
        // Shares are counted after addActionLinks, so the multi-task action is included in the
        // total.
        taskDo.setTotalShares(Util.getTotalShares(getActions()));
        super.setTaskState(taskDo);
    }

    private ActionLink createActionLinkForClonesPowerOpTasks() throws CPException {
        List<SingleClonePowerOpTask> subTasks = new ArrayList<>();
        Assert.notNullOrEmpty(powerSpec.cloneUUIDs, "cloneUUIDs must be supplied");

        // Each sub-task gets the whole spec plus its index i into cloneUUIDs. For example, three
        // UUIDs give sub-tasks with indices 0, 1 and 2, all inside one action.
        for (int i = 0; i < powerSpec.cloneUUIDs.length; i++) {
            SingleClonePowerOpTask subTask = new SingleClonePowerOpTask(
                    getRequest(), providerConnection, i, powerSpec, powerOpType);
            subTasks.add(subTask);
        }

        ExecuteMultipleTasksAction action = new ExecuteMultipleTasksAction(this,
                subTasks.toArray(new SingleClonePowerOpTask[subTasks.size()]), srvEndpoint);

        // The link has no pre-execute or post-execute hook and passes null for its last argument.
        return new ActionLink(action, null, null, null);
    }

    public List<ActionLink> build() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<ActionLink>();
        actionLinks.add(createActionLinkForClonesPowerOpTasks());
        return actionLinks;
    }

}
