/*
 * Deletes what priming left for one internal template VM, and optionally the pool and internal VM
 * containers, as an ordered chain of action links chosen in the constructor. The
 * deleteInternalTemplate flag adds four removals in order. First comes the derived template, only
 * when the provider primes to a template. Then come the VM's snapshots and the VM itself. Last
 * comes its AD computer account, but only with ClonePrep customization and no pre-created account.
 * The deleteVmContainers flag adds deletion of the "PoolVMs" container and then the "InternalVMs"
 * container. The VM-level links find the internal VM by UUID and name from the unprime spec, using
 * index 0 into one-element arrays.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.RemoveFromAdDomainAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteAllSnapshotsAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteTemplateAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteVmAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteVmContainerAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.common.util.InputSpecUtil;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.ProgressRegisterableTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * UnprimeCleanupTask is a composite task to delete internal template and VM containers if needed.
 * It will be performed as a dynamic task, running under dynamic task which is responsible to
 * determine whether cleanup is needed.
 */
public class UnprimeCleanupTask extends ProgressRegisterableTask {
  private static final CPLogger logger = new CPLogger(UnprimeCleanupTask.class);
  private final IProviderConnection providerConnection;
  private final ResourcePrimingSpec unprimeSpec;
  /**
   * True when the guest customization spec is ClonePrep customization; only then can an AD account
   * removal link be added.
   */
  private final boolean useClonePrep;
  private final boolean deleteInternalTemplate;
  private final boolean deleteVmContainers;
  private final boolean isLinuxVm;

  public UnprimeCleanupTask(
      Request request,
      ResourcePrimingSpec unprimeSpec,
      boolean deleteInternalTemplate,
      boolean deleteVmContainers)
      throws CPException {
    super(request);

    Assert.notNull(unprimeSpec, "ResourcePrimingSpec is null");
    this.unprimeSpec = unprimeSpec;
    this.deleteInternalTemplate = deleteInternalTemplate;
    this.deleteVmContainers = deleteVmContainers;

    // The connection is looked up from the spec's connection settings rather than passed in; a
    // null result stops construction through the Assert.
    providerConnection =
        ProviderConnectionFactory.getInstance().getProviderConnection(unprimeSpec.providerConnSpec);
    Assert.notNull(providerConnection, "providerConnection is null");

    useClonePrep = InputSpecUtil.isClonePrepCustomization(unprimeSpec.guestCustSpec);
    isLinuxVm = false;

    // build() reads providerConnection, useClonePrep and isLinuxVm, so it must run only after all
    // three are set.
    addActionLinks(build());

    TaskStateDo taskDo =
        new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
    // Uses the initial share count for dynamic tasks rather than a count from the actions, the
    // same setup as UnprimeResourcesTask, which adds this task at run time.
    taskDo.setTotalShares(Util.getInitialSharesForDynamicTask());
    setTaskState(taskDo);
  }

  private CloneDeleteSpec getInternalTemplateDeleteSpec() throws CPException {
    CloneDeleteSpec deleteSpec = new CloneDeleteSpec();
    // The base template spec is re-targeted at the "InternalVMs" container where the internal
    // template VM lives; the one-element arrays make 0 the only valid clone index.
    deleteSpec.templateSpec =
        CpeUtil.getTemplateSpecForVmContainer(unprimeSpec.templateSpec, "InternalVMs");
    deleteSpec.cloneUUIDs = new String[] {unprimeSpec.itMachineUUID};
    deleteSpec.cloneNames = new String[] {unprimeSpec.itMachineName};

    return deleteSpec;
  }

  private VmInfoSpec buildInternalTemplateInfoSpec() {
    VmInfoSpec infoSpec = new VmInfoSpec();
    // Same container and one-element arrays as getInternalTemplateDeleteSpec, but built as a
    // VmInfoSpec, the input type DeleteAllSnapshotsAction takes.
    infoSpec.templateSpec =
        CpeUtil.getTemplateSpecForVmContainer(unprimeSpec.templateSpec, "InternalVMs");
    infoSpec.vmUUIDs = new String[] {unprimeSpec.itMachineUUID};
    infoSpec.vmNames = new String[] {unprimeSpec.itMachineName};
    return infoSpec;
  }

  private ActionLink constructActionLinkToDeleteAllSnapshotsOfInternalTemplate() {
    DeleteAllSnapshotsAction deleteAllSnapshotsAction =
        new DeleteAllSnapshotsAction(
            this, providerConnection, buildInternalTemplateInfoSpec(), 0 /* cloneIndex */);
    return new ActionLink(deleteAllSnapshotsAction, null, null, null);
  }

  private ActionLink createActionLinkToDeleteInternalTemplate() throws CPException {
    CloneDeleteSpec internalTemplateDeleteSpec = getInternalTemplateDeleteSpec();
    DeleteVmAction deleteInternalTemplateAction =
        new DeleteVmAction(this, providerConnection, internalTemplateDeleteSpec, 0);
    return new ActionLink(deleteInternalTemplateAction, null, null, null);
  }

  /**
   * The template that priming made from the internal template VM, as PrimeResourcesTask names it.
   */
  private ActionLink createActionLinkToDeleteTemplate() throws CPException {
    // The template's spec is built from the unprime spec and the template container type that the
    // provider's hypervisor capabilities report as supported.
    TemplateVmSpec templateVmSpec = CpeUtil.buildTemplateVmSpecForItVm(unprimeSpec,
        providerConnection.getHypervisorCapabilities().getSupportedTemplateContainerType(), true);
    DeleteTemplateAction deleteTemplateAction =
        new DeleteTemplateAction(this, providerConnection, templateVmSpec);
    return new ActionLink(deleteTemplateAction, null, null, null);
  }

  private ActionLink createActionLinkToRemoveAdAccount() {
    // Works through the AD connection spec and the computer name in the unprime spec; the provider
    // connection is not used by this action.
    RemoveFromAdDomainAction removeAdAcctAction =
        new RemoveFromAdDomainAction(
            this, unprimeSpec.adConnSpec, unprimeSpec.itComputerName, isLinuxVm);
    return new ActionLink(removeAdAcctAction, null, null, null);
  }

  private ActionLink createActionLinkToDeletePoolVmContainer() {
    TemplateSpec templateSpec =
        CpeUtil.getTemplateSpecForVmContainer(unprimeSpec.templateSpec, "PoolVMs");
    DeleteVmContainerAction deletePoolVmContainerAction =
        new DeleteVmContainerAction(this, providerConnection, templateSpec);
    return new ActionLink(deletePoolVmContainerAction, null, null, null);
  }

  private ActionLink createActionLinkToDeleteInternalVmContainer() {
    TemplateSpec templateSpec =
        CpeUtil.getTemplateSpecForVmContainer(unprimeSpec.templateSpec, "InternalVMs");
    DeleteVmContainerAction deleteInternalVmContainerAction =
        new DeleteVmContainerAction(this, providerConnection, templateSpec);
    return new ActionLink(deleteInternalVmContainerAction, null, null, null);
  }

  public List<ActionLink> build() throws CPException {
    List<ActionLink> links = new ArrayList<>();
    // The order is: delete the template made from it (providers that prime to a template), delete
    // the snapshots, delete the internal template VM, then remove its AD account.
    if (deleteInternalTemplate) {
      // Only providers reporting prime-to-template get the template deletion; for others the chain
      // starts at the snapshot step.
      if (providerConnection.getHypervisorCapabilities().isPrimeToTemplate()) {
        links.add(createActionLinkToDeleteTemplate());
      }
      links.add(constructActionLinkToDeleteAllSnapshotsOfInternalTemplate());
      links.add(createActionLinkToDeleteInternalTemplate());
      if (useClonePrep) {
        // With a pre-created account, no removal link is added and only a debug line is logged, so
        // that AD account remains after the VM is deleted.
        if (!unprimeSpec.usePreCreatedItComputerAccount) {
          links.add(createActionLinkToRemoveAdAccount());
        } else {
          logger.debug(
              "Skip deleting pre-created computer account for IT VM {}", unprimeSpec.itMachineName);
        }
      }
    }

    // Delete VM containers
    if (deleteVmContainers) {
      // The pool container link comes before the internal container link; with both flags false,
      // build returns an empty list.
      links.add(createActionLinkToDeletePoolVmContainer());
      links.add(createActionLinkToDeleteInternalVmContainer());
    }
    return links;
  }
}
