/*
 * Undoes priming for one internal template VM by first listing what still exists, then deciding at
 * run time what to delete. Three links run in order: list the "PoolVMs" container and keep the
 * result, list the "InternalVMs" container and decide, then a dynamic multi-task action that
 * starts with a single no-op task. The second link's post-action reads the pool list stored by the
 * first. When cleanup is needed, it adds an UnprimeCleanupTask to the dynamic action built by the
 * third link, so the three must stay in this order. The task holds a lock keyed by the internal
 * VM's UUID.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.ExecuteMultipleTasksAction;
import com.solbevo.daas.cloneprep.action.cpe.ListVmAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.NoOpTask;
import com.solbevo.daas.cloneprep.workflowengine.ProgressRegisterableTask;
import com.solbevo.daas.cloneprep.workflowengine.ServiceEndPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UnprimeResourcesTask extends ProgressRegisterableTask {
  private static final CPLogger logger = new CPLogger(UnprimeResourcesTask.class);
  protected final IProviderConnection providerConnection;
  private final ResourcePrimingSpec unprimeSpec;

  /**
   * Null until the first link's post-action runs; that post-action throws if the listing returned
   * null, so the second link reads it without a null check.
   */
  private List<VmInfo> poolVMs;
  /**
   * Assigned while build() constructs the third link, so it is already set when the second link's
   * post-action later adds a task to it.
   */
  private ExecuteMultipleTasksAction dynamicAction;

  public UnprimeResourcesTask(Request request, ResourcePrimingSpec unprimeSpec)
      throws CPException {
    super(request);

    Assert.notNull(unprimeSpec, "ResourcePrimingSpec is null");
    this.unprimeSpec = unprimeSpec;

    providerConnection =
        ProviderConnectionFactory.getInstance().getProviderConnection(unprimeSpec.providerConnSpec);
    Assert.notNull(providerConnection, "providerConnection is null");
    // As in priming: the VMs are listed per container of the provider's container type.
    unprimeSpec.templateSpec.vmContainerType =
        providerConnection.getHypervisorCapabilities().getSupportedVmContainerType();

    addActionLinks(build());

    // Keyed by the internal template VM UUID, so the lock covers this one internal VM and its
    // unprime work.
    LockManager.InterTaskLock lock =
        LockManager.createInternalTemplateCpeOperationLock(
            unprimeSpec.itMachineUUID, this.getClass());
    setCpeInterTaskLock(lock);

    TaskStateDo taskDo =
        new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
    // The share count starts at the dynamic-task value because the cleanup work, added by the
    // post-action below, is not known when the task is built.
    taskDo.setTotalShares(Util.getInitialSharesForDynamicTask());
    setTaskState(taskDo);
  }

  private ActionLink createActionLinkToListPoolVMs() {
    TemplateSpec templateSpec =
        CpeUtil.getTemplateSpecForVmContainer(unprimeSpec.templateSpec, "PoolVMs");
    ListVmAction listPoolVMsAction = new ListVmAction(this, providerConnection, templateSpec);
    PostActionExecute getPoolVMs =
        (inheritAction) -> {
          poolVMs = listPoolVMsAction.getVms();
          if (poolVMs == null) {
            throw new CPException("Failed to list the pool VMs");
          }
        };
    return new ActionLink(listPoolVMsAction, null, getPoolVMs, null);
  }

  private ActionLink createActionLinkToListInternalVMs() {
    TemplateSpec templateSpec =
        CpeUtil.getTemplateSpecForVmContainer(unprimeSpec.templateSpec, "InternalVMs");
    ListVmAction listInternalVMsAction = new ListVmAction(this, providerConnection, templateSpec);
    PostActionExecute checkForCleanup =
        (inheritAction) -> {
          List<VmInfo> internalVMs = listInternalVMsAction.getVms();
          if (internalVMs == null) {
            throw new CPException("Failed to list internal template VMs");
          }

          // Scans the whole list without stopping; any VM whose name equals itMachineName sets the
          // flag, and VMs with a null name are skipped.
          boolean isItVmExist = false;
          for (VmInfo vm : internalVMs) {
            if (vm.name != null && vm.name.equals(unprimeSpec.itMachineName)) {
              isItVmExist = true;
            }
          }

          // Containers are deleted only when no pool VMs remain and the internal container is
          // empty or holds just the IT VM. Example: zero pool VMs and internal VMs [IT VM] set
          // both flags; three pool VMs with the IT VM present set only isItVmExist, so just the
          // template is cleaned; two internal VMs including the IT VM keep the containers.
          boolean deleteVmContainers =
              poolVMs.isEmpty()
                  && (internalVMs.isEmpty() || (internalVMs.size() == 1 && isItVmExist));

          // With neither flag set, no task is added and the dynamic action runs only its no-op
          // task.
          if (isItVmExist || deleteVmContainers) {
            dynamicAction.addTask(
                new UnprimeCleanupTask(request, unprimeSpec, isItVmExist, deleteVmContainers));
          }
        };

    return new ActionLink(listInternalVMsAction, null, checkForCleanup, null);
  }

  private ActionLink createDynamicActionLink() throws CPException {

    // The action starts with one no-op task; cleanup tasks are appended to it at run time by the
    // internal VM check.
    List<NoOpTask> subTaskList = new ArrayList<NoOpTask>();
    subTaskList.add(new NoOpTask(getRequest()));

    // The endpoint is built from the same provider connection spec that the listing links use.
    ServiceEndPoint srvEndPoint = new ServiceEndPoint(unprimeSpec.providerConnSpec);

    ExecuteMultipleTasksAction action =
        new ExecuteMultipleTasksAction(
            this, subTaskList.toArray(new NoOpTask[subTaskList.size()]), srvEndPoint);
    dynamicAction = action;
    return new ActionLink(action, null, null, null);
  }

  public List<ActionLink> build() throws CPException {
    List<ActionLink> links = new ArrayList<>();
    links.add(createActionLinkToListPoolVMs());
    links.add(createActionLinkToListInternalVMs());
    links.add(createDynamicActionLink());
    return links;
  }
}
