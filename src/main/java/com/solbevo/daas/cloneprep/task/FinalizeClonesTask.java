/*
 * Builds a parent task that finalizes a batch of clones by running one FinalizeSingleCloneTask for
 * each entry of the spec's singleCloneSpecs. The constructor validates the spec, resolves a
 * provider connection from the factory, and then calls build. build wraps all subtasks in one
 * ExecuteMultipleTasksAction tied to a ServiceEndPoint for the spec's provider connection. Each
 * subtask shares the request, the connection and the CloneFinalizeSpec object, and gets its own
 * per-clone spec. Progress shares are recorded once the action list exists.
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
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.ProgressRegisterableTask;
import com.solbevo.daas.cloneprep.workflowengine.ServiceEndPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Finalization of clones.
 */
public class FinalizeClonesTask extends ProgressRegisterableTask {

    private static final CPLogger logger = new CPLogger(FinalizeClonesTask.class);
    private final IProviderConnection providerConnection;
    private final CloneFinalizeSpec finalizeSpec;

    /**
      * Constructor.
      * @param request Request to process.
      * @param finalizeSpec CloneFinalizeSpec
      */
     public FinalizeClonesTask(final Request request, final CloneFinalizeSpec finalizeSpec)
             throws CPException {
         super(request);

         Assert.notNull(request, "Request is null");
         Assert.notNull(finalizeSpec, "finalizeSpec is null");
         Assert.notNull(finalizeSpec.providerConnSpec, "providerConnSpec cannot be null");
         // Requires at least one per-clone spec, since the builder creates exactly one subtask for
         // each element.
         Assert.notNullOrEmpty(finalizeSpec.singleCloneSpecs,
                 "singleCloneFinalizeSpecs cannot be null or empty");
         Assert.notNull(finalizeSpec.providerConnSpec.providerConnId, "providerConnSpec has null connection Id");

         this.finalizeSpec = finalizeSpec;
         // Resolved once and shared by all subtasks. It must be assigned before build, which
         // passes it to each subtask.
         this.providerConnection = ProviderConnectionFactory
                 .getInstance().getProviderConnection(finalizeSpec.providerConnSpec);
         Assert.notNull(providerConnection, "providerConnection is null");
         addActionLinks(build());

         final TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
         // Computed after addActionLinks, so the total is taken from the single fan-out action.
         taskDo.setTotalShares(Util.getTotalShares(getActions()));
         setTaskState(taskDo);
     }

     /**
      * Create action link for FinalizeSingleCloneTask.
      * @param finalizeSpec CloneFinalizeSpec
      * @return ActionLink for FinalizeSingleCloneTask.
      * @throws CPException Internal error.
      */
    private ActionLink createActionLinkForFinalizeSingleCloneTask(
            final CloneFinalizeSpec finalizeSpec) throws CPException {
        List<FinalizeSingleCloneTask> subTasks = new ArrayList<>();
        // With two per-clone specs, subtasks are built for elements 0 and 1. A null element fails
        // inside the subtask constructor when its cloneUUID is read.
        for (int i = 0; i < finalizeSpec.singleCloneSpecs.length; i++) {
            final FinalizeSingleCloneTask subTask =
                    new FinalizeSingleCloneTask(this.getRequest(),
                    providerConnection, this.finalizeSpec, this.finalizeSpec.singleCloneSpecs[i]);
            subTasks.add(subTask);
        }
        // build passes the finalizeSpec field, so this end point uses the same providerConnSpec
        // the constructor resolved the connection from.
        final ServiceEndPoint srvEndPoint = new ServiceEndPoint(finalizeSpec.providerConnSpec);
        final ExecuteMultipleTasksAction action = new ExecuteMultipleTasksAction(
                this, subTasks.toArray(new FinalizeSingleCloneTask[subTasks.size()]), srvEndPoint);
        // No pre-execute or post-execute callbacks are attached to the fan-out action.
        return new ActionLink(action, null, null, null);
    }

    public List<ActionLink> build() throws CPException {
        List<ActionLink> actionLinks = new ArrayList<>();

        // finalize single clone actions
        actionLinks.add(createActionLinkForFinalizeSingleCloneTask(finalizeSpec));

        return actionLinks;
    }
}
