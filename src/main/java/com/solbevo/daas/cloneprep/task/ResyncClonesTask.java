/*
 * Resyncs a set of clones as one workflow task. The constructor first resolves a provider
 * connection from the spec. It then builds one action that runs a ResyncSingleCloneTask for each
 * clone entry through ExecuteMultipleTasksAction. Next it takes an inter-task lock keyed on the
 * new master VM's UUID, and finally records task state whose share total comes from the actions
 * just built. The constructor's order matters: build() reads the fields assigned just before it,
 * and the share count reads the actions it adds.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.ExecuteMultipleTasksAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateVmContainerAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteVmContainerAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.ProgressRegisterableTask;
import com.solbevo.daas.cloneprep.workflowengine.ServiceEndPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResyncClonesTask extends ProgressRegisterableTask {
   
   private final IProviderConnection providerConnection;

   private final CloneResyncSpec resyncSpec;

   public ResyncClonesTask(final Request request, final CloneResyncSpec resyncSpec) throws CPException {
       super(request);
       Assert.notNull(resyncSpec, "CloneResyncSpec is null");
       this.resyncSpec = resyncSpec;
       
       Assert.notNull(resyncSpec.providerConnSpec, "providerConnSpec is null");
       // The connection is resolved once here and passed to every sub-task, so all clones in this
       // resync use the same connection object.
       this.providerConnection = ProviderConnectionFactory.getInstance().getProviderConnection(resyncSpec.providerConnSpec);
       Assert.notNull(this.providerConnection, "providerConnection is null");

       // Called only after resyncSpec and providerConnection are assigned, because build() and the
       // sub-task constructors read both.
       addActionLinks(build());
       
       // The lock key is the new master VM's UUID rather than any clone UUID, so this lock is
       // template-level while each sub-task takes its own per-clone lock.
       LockManager.InterTaskLock lock = LockManager.createInternalTemplateCpeOperationLock(resyncSpec.newMasterVmSpec.vmUUID, getClass());
       setCpeInterTaskLock(lock);

       TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
       // Computed after addActionLinks so the total reflects the links just added.
       taskDo.setTotalShares(Util.getTotalShares(getActions()));
       setTaskState(taskDo);
   }
   
   /**
    * The container spec is derived from the template spec and the name ResyncVMs, the same
    * derivation the delete counterpart uses, so both address one container.
    */
   private ActionLink createActionLinkToCreateResyncVmContainer() {
       final TemplateSpec templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec, 
               "ResyncVMs");
       final CreateVmContainerAction createResyncContainerAction = new CreateVmContainerAction(this, providerConnection, templateSpec);
       return new ActionLink(createResyncContainerAction, null, null, null);
   }

   private ActionLink createActionLinkForResyncSingleCloneTasks() throws CPException {
       final SingleCloneResyncSpec[] cloneResyncSpecs = resyncSpec.singleCloneSpecs;
       
       final List<ResyncSingleCloneTask> subTasks = new ArrayList<>();
       // One sub-task per SingleCloneResyncSpec, in array order; an empty array yields an action
       // with no sub-tasks. Each sub-task constructor builds its own actions and lock, so a
       // CPException from any entry aborts construction of this task.
       for (final SingleCloneResyncSpec cloneResyncSpec : cloneResyncSpecs) {
           final ResyncSingleCloneTask subTask = new ResyncSingleCloneTask(getRequest(), providerConnection, 
                   resyncSpec, cloneResyncSpec);
           subTasks.add(subTask);
       }
       final ServiceEndPoint srvEndpoint = new ServiceEndPoint(this.resyncSpec.providerConnSpec);
       final ExecuteMultipleTasksAction action = new ExecuteMultipleTasksAction(this,
               subTasks.toArray(new ResyncSingleCloneTask[subTasks.size()]),
               srvEndpoint);
       return new ActionLink(action, null, null, null);
   }
   
   private ActionLink createActionLinkToDeleteResyncVmContainer() {
       final TemplateSpec templateSpec = CpeUtil.getTemplateSpecForVmContainer(resyncSpec.templateSpec, 
               "ResyncVMs");
       final DeleteVmContainerAction deleteResyncContainerAction = new DeleteVmContainerAction(this, providerConnection, templateSpec);
       return new ActionLink(deleteResyncContainerAction, null, null, null);
   }

   @Override
   public List<ActionLink> build() throws CPException {
       final List<ActionLink> actionLinks = new ArrayList<ActionLink>();
       actionLinks.add(createActionLinkForResyncSingleCloneTasks());
       return actionLinks;
   }
}
