/*
 * Builds and runs the ordered action chain that prepares an internal template VM. The chain can
 * create or reset an AD computer account, create VM containers, clone the VM, read its info,
 * update vTPM, power it on, wait for shutdown, and then create a template or a snapshot.
 * Pre-actions build their parameters at execution time from fields that earlier post-actions fill
 * in (password, DC name, clone id, VmInfo), so link order matters. Progress moves from QUEUED to
 * RUNNING to CUSTOMIZING and is exposed, with the resource context, through the progress
 * interface.
 */
package com.solbevo.daas.cloneprep.task;

import com.solbevo.daas.cloneprep.action.AddToAdDomainAction;
import com.solbevo.daas.cloneprep.action.ResetAdDomainAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateCloneAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateSnapshotAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateTemplateAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateVmContainerAction;
import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOnVmAction;
import com.solbevo.daas.cloneprep.action.cpe.UpdateVtpmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitForShutdownVmAction;
import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.PostActionExecute;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.common.progress.PrimeResourceProgressUpdateable;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.common.util.InputSpecUtil;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.dataobject.TaskStateDo;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderResourceIdType;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.PrimeResourcesProgress.ResourceContext;
import com.solbevo.daas.cloneprep.service.PrimeResourcesProgress.ResourceProgressState;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec.VmContainerType;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.LockManager;
import com.solbevo.daas.cloneprep.workflowengine.ProgressRegisterableTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The lambdas below mutate instance fields while actions run, so these fields are shared state
 * between action links, not constructor-fixed values.
 */
public class PrimeResourcesTask extends ProgressRegisterableTask implements PrimeResourceProgressUpdateable {

  private static final CPLogger logger = new CPLogger(PrimeResourcesTask.class);

  private final ResourcePrimingSpec primeSpec;
  final IProviderConnection providerConnection;

  private final ResourceContext resourceContext;
  /**
   * Not final: post-actions advance this from QUEUED to RUNNING and then to CUSTOMIZING.
   */
  private ResourceProgressState resourceProgressState;

  private final IProviderCapabilities capabilities;

  private final boolean useClonePrep;
  private final String itMachineName;
  /**
   * Stays null unless ClonePrep customization is used.
   */
  private String itComputerName;
  private VmInfo itVmInfo;
  private final boolean isLinuxOs;
  /**
   * Both are filled by the AD link's pre- and post-action and copied into the resource context
   * after the first VM-info read.
   */
  private String machinePassword;
  private String preferredDcName;

  private final VmContainerType vmContainerType;

  private final ProviderResourceIdType providerResourceIdType;
  /**
   * Set only for MOID-based providers. For NAME-based providers it stays null, as does
   * templateMOID.
   */
  private String itVmMOID;
  private final TemplateSpec itTemplateSpec;
  private final VmInfoSpec itVmInfoSpec;
  private String templateMOID;

  /**
   * Passed to WaitForShutdownVmAction in this order: initial wait, overall wait, and polling
   * interval.
   */
  private static final int DEFAULT_INITIAL_WAIT_TIME_IN_MILLI = 30 * 1000;// 30Seconds
  private static final int DEFAULT_WAIT_TIME_IN_MILLI = 15 * 60 * 1000;// 15Minutes
  private static final int DEFAULT_SLEEP_TIME_IN_MILLI = 15 * 1000;// 15Seconds

  /**
   * Every final field that build() reads must be assigned before addActionLinks(build()) runs, and
   * the task's total shares are computed only after the links exist.
   */
  public PrimeResourcesTask(Request request, ResourcePrimingSpec primeSpec) throws CPException {
    super(request);
    this.primeSpec = primeSpec;
    providerConnection = ProviderConnectionFactory.getInstance().getProviderConnection(primeSpec.providerConnSpec);
    Assert.notNull(providerConnection, "providerConnection is null");

    resourceContext = new ResourceContext();
    resourceProgressState = ResourceProgressState.QUEUED;

    capabilities = providerConnection.getHypervisorCapabilities();
    if (primeSpec.itMachineName != null) {
      this.itMachineName = primeSpec.itMachineName;
    } else {
      // The generated name is used only when the spec gives none. createActionLinkToCreateTemplate
      // later checks the same null to decide whether to override template names.
      this.itMachineName = Util.generateInternalTemplateName();
    }
    useClonePrep = InputSpecUtil.isClonePrepCustomization(primeSpec.guestCustSpec);
    if (useClonePrep) {
      if (primeSpec.itComputerName != null) {
        this.itComputerName = primeSpec.itComputerName;
      } else {
        this.itComputerName = CpeUtil.generateComputerAccountName(primeSpec.templateSpec.name);
      }
    }
    // Always false here, so account passwords are generated for a non-Linux machine.
    isLinuxOs = false;
    this.vmContainerType = capabilities.getSupportedVmContainerType();
    // Writes the provider's container type into the caller's spec before it is copied into the
    // internal and pool container specs.
    this.primeSpec.templateSpec.vmContainerType = vmContainerType;
    this.providerResourceIdType = capabilities.getProviderResourceIdType();
    itTemplateSpec = CpeUtil.getTemplateSpecForVmContainer(primeSpec.templateSpec, "InternalVMs");

    itVmInfoSpec = CpeUtil.buildVmInfoSpec(itTemplateSpec, this.primeSpec.workloadContainerSpec, primeSpec.itMachineUUID, itMachineName, primeSpec.itMachineMOID);

    this.addActionLinks(this.build());

    // The lock is keyed on the internal machine UUID and this task class.
    LockManager.InterTaskLock lock = LockManager.createInternalTemplateCpeOperationLock(primeSpec.itMachineUUID, this.getClass());
    this.setCpeInterTaskLock(lock);
    TaskStateDo taskDo = new BaseTaskStateDo(UUID.randomUUID().toString(), this.getClass().getSimpleName());
    taskDo.setTotalShares(Util.getTotalShares(this.getActions()));
    this.setTaskState(taskDo);
  }

  /**
   * The password is generated in the pre-action, at execution time rather than at construction,
   * and kept so buildItResourceContext can publish it. The post-action records which domain
   * controller the action connected to.
   */
  private ActionLink createActionLinkForAddAdAcct() {
    String machineDescription = "Horizon Internal Template account. Can be deleted if VM " + itMachineName + " does not exist on the capacity provider";

    PreActionExecute preAction = () -> {
      machinePassword = AdOperation.generateComputerAccountDomainPassword(isLinuxOs);
      return new AddToAdDomainAction.ExecuteParam(machinePassword);
    };

    AddToAdDomainAction createAdAcctAction = new AddToAdDomainAction(this, primeSpec.adConnSpec,
        primeSpec.adConnSpec.containerPath, itComputerName, machineDescription);

    PostActionExecute postAction = (inheritAction) -> {
      preferredDcName = createAdAcctAction.getConnectedAdController();
    };

    return new ActionLink(createAdAcctAction, preAction, postAction, null);
  }

  /**
   * Same as the add-account link but resets a pre-created account, again generating a fresh
   * password and recording the connected controller.
   */
  private ActionLink createActionLinkToResetComputerAccount() {
    PreActionExecute preAction = () -> {
      machinePassword = AdOperation.generateComputerAccountDomainPassword(isLinuxOs);
      return new ResetAdDomainAction.ExecuteParam(machinePassword);
    };

    ResetAdDomainAction resetAdDomainAction = new ResetAdDomainAction(this, primeSpec.adConnSpec,
        primeSpec.adConnSpec.containerPath, itComputerName);

    PostActionExecute postAction = (inheritAction) -> {
      preferredDcName = resetAdDomainAction.getConnectedAdController();
    };

    return new ActionLink(resetAdDomainAction, preAction, postAction, null);
  }

  private ActionLink createActionLinkToCreateInternalVmContainer() {
    CreateVmContainerAction createInternalVmContainerAction = new CreateVmContainerAction(this,
        providerConnection, itTemplateSpec);

    // Completing the internal container marks the resource as RUNNING. For providers with
    // container type NONE this link is absent, so the state stays QUEUED until CUSTOMIZING.
    PostActionExecute postAction = (inheritAction) -> {
      resourceProgressState = ResourceProgressState.RUNNING;
    };

    return new ActionLink(createInternalVmContainerAction, null, postAction, null);
  }

  private ActionLink createActionLinkToCreatePoolVmContainer() {
    TemplateSpec templateSpec = CpeUtil.getTemplateSpecForVmContainer(primeSpec.templateSpec, "PoolVMs");
    CreateVmContainerAction createPoolVmContainerAction = new CreateVmContainerAction(this,
        providerConnection, templateSpec);
    return new ActionLink(createPoolVmContainerAction, null, null, null);
  }

  private ActionLink createActionLinkToCreateInternalTemplate() throws CPException {
    // Only the first single clone spec is cloned.
    CloneProvisioningSpec provSpec = CpeUtil.buildCloneProvisioningSpec(primeSpec, itMachineName);

    provSpec.cloneDiskType = determineItVmDiskType();

    ImageType imageType = capabilities.getSupportedGoldenImageType();
    CreateCloneAction createCloneAction = new CreateCloneAction(this,
        providerConnection, provSpec, provSpec.singleCloneSpecs[0], imageType);

    PostActionExecute postAction = (inheritAction) -> {
      // For NAME-based providers the clone id is discarded, and later steps find the VM through
      // itVmInfoSpec.
      if (ProviderResourceIdType.MOID.equals(providerResourceIdType)) {
        itVmMOID = createCloneAction.getCloneId();
      }
    };
    return new ActionLink(createCloneAction, null, postAction, null);
  }

  /**
   * Prefers FULL_DISK over LINKED_DISK. For example, Nutanix returns [LINKED_DISK]: the FULL_DISK
   * check fails, so LINKED_DISK is chosen. A provider error or a list with neither type falls back
   * to FULL_DISK.
   */
  private CloneDiskType determineItVmDiskType() {
    List<CloneDiskType> cloneDiskTypes;
    try {
      cloneDiskTypes = capabilities.getSupportedCloneDiskTypes();
    } catch (ProviderException e) {
      logger.warn("Failed to get supported clone disk types from provider. Defaulting to FULL_DISK for IT VM creation", e);
      return CloneDiskType.FULL_DISK;
    }

    if (cloneDiskTypes.contains(CloneDiskType.FULL_DISK)) {
      logger.debug("Using FULL_DISK for IT VM creation");
      return CloneDiskType.FULL_DISK;
    } else if (cloneDiskTypes.contains(CloneDiskType.LINKED_DISK)) {
      logger.debug("Using LINKED_DISK for IT VM creation");
      return CloneDiskType.LINKED_DISK;
    } else {
      logger.warn("Failed to evaluate clone disk types ({}) supported by provider. Defaulting to FULL_DISK for IT VM creation", cloneDiskTypes);
      return CloneDiskType.FULL_DISK;
    }
  }

  /**
   * When false, the read happens before power-on and fills the whole resource context. When true,
   * it is the second read after power-on and refreshes only the networks.
   */
  private ActionLink createActionLinkToGetInternalTemplateInfo(final boolean isVmPoweredOn) {
    // Returns null for NAME-based providers, where no id was captured.
    PreActionExecute preAction = () -> {
      if (ProviderResourceIdType.MOID.equals(providerResourceIdType)) {
        return new GetVmInfoAction.ExecuteParam(itVmMOID);
      } else {
        return null;
      }
    };
    GetVmInfoAction getVmInfoAction = new GetVmInfoAction(this, providerConnection, itVmInfoSpec, 0);

    PostActionExecute postAction = new PostActionExecute() {
      @Override
      public void invoke(Action inheritAction) throws ProviderException {
        itVmInfo = getVmInfoAction.getVmInfo();
        if (!isVmPoweredOn) {
          buildItResourceContext(itVmInfo);
        } else {
          buildItNetworkResourceContext(itVmInfo);
        }

        // The MAC check runs at most once per chain. For example, if the MAC is assigned after
        // power-on, the first read (false) skips it and the second read (true) runs it. Otherwise
        // the first read runs it and no second read is added.
        if (!capabilities.isMacAssignedAfterPowerOn() || isVmPoweredOn) {
          setCustomizingState();
        }
      }
    };
    return new ActionLink(getVmInfoAction, preAction, postAction, null);
  }

  /**
   * Needs at least one network with a non-empty MAC. If the networks are null, the array is empty
   * or every MAC is blank, it throws and the state never reaches CUSTOMIZING.
   */
  private void setCustomizingState() throws ProviderException {
    boolean isMacAssigned = false;
    ResourceContext.Network[] networks = resourceContext.internalTemplateNetworks;
    if (networks != null) {
      for (ResourceContext.Network network : networks) {
        if (network.mac != null && !network.mac.isEmpty()) {
          isMacAssigned = true;
          break;
        }
      }
    }

    if (!isMacAssigned) {
      String errorMsg = String.format("IT VM %s does not have a MAC address assigned. Cannot advance to CUSTOMIZING state", itMachineName);
      logger.error(errorMsg);
      throw new ProviderException(providerConnection.getProviderConnectionSpec().providerType, errorMsg);
    }
    resourceProgressState = ResourceProgressState.CUSTOMIZING;
    logger.debug("Advancing {} ResourceProgressState to CUSTOMIZING", itMachineName);
  }

  private ActionLink constructActionLinkToRemoveVtpm() {
    // Like the other MOID pre-actions, this passes the captured clone id only for MOID-based
    // providers and null otherwise.
    PreActionExecute preAction = () -> {
      if (ProviderResourceIdType.MOID.equals(providerResourceIdType)) {
        return new UpdateVtpmAction.ExecuteParam(itVmMOID);
      } else {
        return null;
      }
    };
    UpdateVtpmAction updateVtpmAction = new UpdateVtpmAction(this, providerConnection, itVmInfoSpec, 0, false);
    return new ActionLink(updateVtpmAction, preAction, null, null);
  }

  private ActionLink createActionLinkToPowerOnInternalTemplate() {
    // Reads itVmInfo when the action runs, so this link must follow the first VM-info read, whose
    // post-action sets it.
    PreActionExecute preAction = () -> new PowerOnVmAction.ExecuteParam(itVmInfo);
    ClonePowerSpec itVmPowerSpec = CpeUtil.buildClonePowerSpec(itTemplateSpec, primeSpec.workloadContainerSpec,
        primeSpec.itMachineUUID, itMachineName, primeSpec.itMachineMOID);
    PowerOnVmAction powerOnVmAction = new PowerOnVmAction(this, providerConnection, itVmPowerSpec, 0, false);
    return new ActionLink(powerOnVmAction, preAction, null, null);
  }

  /**
   * A null VmInfo only logs and leaves the context unchanged. The later MAC check then fails
   * because no networks were recorded.
   */
  private void buildItResourceContext(VmInfo vmInfo) {
    if (vmInfo == null) {
      logger.error("IT {} VmInfo is null. Failed to build resource context for progress reporting", itMachineName);
      return;
    }
    resourceContext.internalTemplateName = vmInfo.name;
    resourceContext.internalTemplateMoid = vmInfo.moid;
    buildItNetworkResourceContext(vmInfo);

    if (useClonePrep) {
      resourceContext.internalTemplateComputerName = itComputerName;
      resourceContext.preferredDcName = preferredDcName;
      resourceContext.machinePassword = machinePassword;
      logger.debug("Adding preferredDc:{} to {} ResourceContext", resourceContext.preferredDcName, itMachineName);
    }
  }

  private void buildItNetworkResourceContext(VmInfo vmInfo) {
    if (vmInfo == null) {
      logger.error("IT {} VmInfo is null. Failed to build network resource context for progress reporting", itMachineName);
      return;
    }
    if (vmInfo.networks == null) {
      logger.error("IT {} network info is null. Failed to set network info in resource context", itMachineName);
      return;
    }
    // Builds a new array and replaces the old one, so a post-power-on read overwrites the networks
    // recorded before power-on.
    ResourceContext.Network[] cxtNetworks = new ResourceContext.Network[vmInfo.networks.size()];
    for (int i = 0; i < vmInfo.networks.size(); i++) {
      cxtNetworks[i] = new ResourceContext.Network();
      cxtNetworks[i].name = vmInfo.networks.get(i).name;
      cxtNetworks[i].moid = vmInfo.networks.get(i).moid;
      cxtNetworks[i].mac = vmInfo.networks.get(i).mac;
      logger.debug("Adding network (name:{}, moid:{}, mac:{}) to IT VM resource context: {}", cxtNetworks[i].name, cxtNetworks[i].moid, cxtNetworks[i].mac, itMachineName);
    }
    resourceContext.internalTemplateNetworks = cxtNetworks;
  }

  private ActionLink createActionLinkToWaitForShutdownInternalTemplate() {
    PreActionExecute preAction = () -> {
      if (ProviderResourceIdType.MOID.equals(providerResourceIdType)) {
        return new WaitForShutdownVmAction.ExecuteParam(itVmMOID);
      } else {
        return null;
      }
    };
    WaitForShutdownVmAction waitForShutdownVmAction = new WaitForShutdownVmAction(this, providerConnection,
        itVmInfoSpec, 0, DEFAULT_INITIAL_WAIT_TIME_IN_MILLI, DEFAULT_WAIT_TIME_IN_MILLI, DEFAULT_SLEEP_TIME_IN_MILLI);
    return new ActionLink(waitForShutdownVmAction, preAction, null, null);
  }

  private ActionLink createActionLinkToSnapshotInternalTemplate() {
    // Uses itVmInfo as set by the latest info read. A fresh VmInfoSpec is built here instead of
    // reusing itVmInfoSpec.
    PreActionExecute preAction = () -> new CreateSnapshotAction.ExecuteParam(itVmInfo);
    VmInfoSpec infoSpec = CpeUtil.buildVmInfoSpec(itTemplateSpec, this.primeSpec.workloadContainerSpec, primeSpec.itMachineUUID, itMachineName, primeSpec.itMachineMOID);
    CreateSnapshotAction createSnapshotAction = new CreateSnapshotAction(this, providerConnection, infoSpec, 0, "Horizon-base-snapshot");
    return new ActionLink(createSnapshotAction, preAction, null, null);
  }

  private ActionLink createActionLinkToCreateTemplate() throws CPException {
    // Uses the template container type, which can differ from the VM container type; Nutanix
    // returns NONE here.
    final TemplateSpec.VmContainerType vmContainerType = capabilities.getSupportedTemplateContainerType();
    TemplateVmSpec templateVmSpec = CpeUtil.buildTemplateVmSpecForItVm(primeSpec, vmContainerType, true);
    // The name is only overridden when it was generated, so a caller-supplied name from the spec
    // is kept. The source VM is the IT VM of that name.
    if (primeSpec.itMachineName == null) {
      templateVmSpec.singleTemplateVmSpecs[0].name = itMachineName;
      templateVmSpec.source.vmName = itMachineName;
    }

    PreActionExecute preAction = () -> new CreateTemplateAction.ExecuteParam(itVmInfo);
    CreateTemplateAction createTemplateAction = new CreateTemplateAction(this, providerConnection, templateVmSpec);

    PostActionExecute postAction = (inheritAction) -> {
      if (ProviderResourceIdType.MOID.equals(providerResourceIdType)) {
        // The template id replaces the clone's moid in the resource context, so progress reports
        // point at the template.
        templateMOID = createTemplateAction.getTemplateId();
        resourceContext.internalTemplateMoid = templateMOID;
      }
    };

    return new ActionLink(createTemplateAction, preAction, postAction, null);
  }

  /**
   * Order is fixed: AD account, containers, clone, first info read, vTPM, power-on, optional
   * second info read, shutdown wait, then template or snapshot. Later steps depend on state set by
   * earlier ones. For Nutanix this gives every step except the second read and template creation.
   */
  public List<ActionLink> build() throws CPException {
    List<ActionLink> actionLinks = new ArrayList<>();
    logger.info("Preparing Internal Template VM {} for {} customization", itMachineName, useClonePrep ? "ClonePrep" : "SysPrep");
    if (useClonePrep) {
      // A pre-created account is reset rather than added, so only one of the two AD links is ever
      // present.
      if (primeSpec.usePreCreatedItComputerAccount) {
        actionLinks.add(createActionLinkToResetComputerAccount());
      } else {
        actionLinks.add(createActionLinkForAddAdAcct());
      }
    }

    if (!VmContainerType.NONE.equals(vmContainerType)) {
      actionLinks.add(createActionLinkToCreateInternalVmContainer());
      actionLinks.add(createActionLinkToCreatePoolVmContainer());
    }

    actionLinks.add(createActionLinkToCreateInternalTemplate());

    actionLinks.add(createActionLinkToGetInternalTemplateInfo(false));

    if (!capabilities.isVtpmMgmtDisabled()) {
      actionLinks.add(constructActionLinkToRemoveVtpm());
    }

    actionLinks.add(createActionLinkToPowerOnInternalTemplate());

    // Adds a second info read only when MACs appear after power-on, so the MAC check sees them.
    if (capabilities.isMacAssignedAfterPowerOn()) {
      actionLinks.add(createActionLinkToGetInternalTemplateInfo(true));
    }

    actionLinks.add(createActionLinkToWaitForShutdownInternalTemplate());

    if (capabilities.isPrimeToTemplate()) {
      actionLinks.add(createActionLinkToCreateTemplate());
    } else {
      actionLinks.add(createActionLinkToSnapshotInternalTemplate());
    }
    return actionLinks;
  }

  @Override
  public ResourceContext getResourceContext() {
    // Returns the live object that post-actions keep mutating, not a snapshot.
    return this.resourceContext;
  }

  @Override
  public ResourceProgressState getProgressState() {
    return this.resourceProgressState;
  }
}
