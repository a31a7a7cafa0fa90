/*
 * Checks the request specs for Nutanix priming, unpriming, provisioning, power, finalize, delete,
 * refresh and resync through ValidationUtil, rejecting fields that are null, blank or below a
 * minimum with ClonePrepInvalidParamFault. Each public overload walks its spec field by field and
 * passes nested parts to private overloads chosen by parameter type, so the template, cluster,
 * network, compute and AD checks are shared across operations. Whether the guest customization is
 * clone-prep decides, per request, whether AD connection details and guest computer names are
 * required. A RequestType given to the master VM check selects which extra identifiers it demands.
 */
package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.common.util.InputSpecUtil;
import com.solbevo.daas.cloneprep.common.util.ValidationUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderValidator;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.RequestType;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.VmTemplateNutanix;

/**
 * NutanixInputValidator Class verifies input parameters before invoking
 * provider-subsystem.
 */
public class NutanixInputValidator implements IProviderValidator {

    public NutanixInputValidator() {
        super();
    }

    /**
     * Selects the unprime or prime rule set; both require itMachineUUID and templateSpec, but they
     * differ in every other check.
     */
    public void validate(final ResourcePrimingSpec primeSpec, final boolean isUnprime)
            throws ClonePrepInvalidParamFault {
        if (isUnprime) {
            validateForUnprime(primeSpec);
        } else {
            validateForPrime(primeSpec);
        }
    }

    /**
     * isClonePrep is computed once and reused: it makes guestComputerName mandatory on each clone
     * spec and adds the AD connection check. For example, with non-clone-prep customization, a
     * clone with a blank guestComputerName and a null adConnSpec still passes.
     */
    public void validate(final CloneProvisioningSpec cloneSpec) throws ClonePrepInvalidParamFault {
        boolean isClonePrep = InputSpecUtil.isClonePrepCustomization(cloneSpec.guestCustSpec);
        validate(cloneSpec.masterVmSpec, RequestType.PROVISION);
        validate(cloneSpec.clusterSpec);
        validate(cloneSpec.networkSpecs);
        // Provisioning checks a single override spec, while priming checks an array of them.
        validate(cloneSpec.computeOrideSpec);
        validate(cloneSpec.templateSpec);
        validate(cloneSpec.singleCloneSpecs, isClonePrep);
        if (isClonePrep) {
            validate(cloneSpec.adConnSpec);
        }
    }

    /**
     * Power requests need only non-blank clone names and a template with id and name.
     */
    public void validate(final ClonePowerSpec powerSpec) throws ClonePrepInvalidParamFault {
        validate(powerSpec.cloneNames);
        validate(powerSpec.templateSpec);
    }

    public void validate(final CloneFinalizeSpec finalizeSpec) throws ClonePrepInvalidParamFault {
        validate(finalizeSpec.templateSpec);
        // Passing false means guestComputerName is never required here, whatever customization the
        // clones were built with.
        validate(finalizeSpec.singleCloneSpecs, false);
    }

    public void validate(final CloneDeleteSpec deleteSpec) throws ClonePrepInvalidParamFault {
        validate(deleteSpec.cloneNames);
        validate(deleteSpec.templateSpec);
        // The AD connection and guestComputerNames are required only when the AD account is not
        // preserved; with preserveAdAccount true, a null adConnSpec passes.
        if (!deleteSpec.preserveAdAccount) {
            validate(deleteSpec.adConnSpec);
            ValidationUtil.validateNotBlank(deleteSpec.guestComputerNames, "guestComputerNames");
        }
    }

    public void validate(final CloneRefreshSpec refreshSpec) throws ClonePrepInvalidParamFault {
        validate(refreshSpec.cloneNames);
        ValidationUtil.validateNotBlank(refreshSpec.cloneUUIDs, "cloneUUIDs");
        validate(refreshSpec.templateSpec);
        ValidationUtil.validateNotBlank(refreshSpec.snapshotId, "snapshotId");
        // Unlike provisioning and resync, refresh always requires a complete AD connection spec,
        // with no clone-prep condition.
        validate(refreshSpec.adSpec);
    }

    public void validate(final CloneResyncSpec resyncSpec) throws ClonePrepInvalidParamFault {
        boolean isClonePrep = InputSpecUtil.isClonePrepCustomization(resyncSpec.guestCustSpec);
        // RESYNC makes the master VM check require vmUUID in addition to vmMoId.
        validate(resyncSpec.newMasterVmSpec, RequestType.RESYNC);
        validate(resyncSpec.clusterSpec);
        validate(resyncSpec.networkSpecs);
        validate(resyncSpec.computeOrideSpec);
        validate(resyncSpec.templateSpec);
        validate(resyncSpec.singleCloneSpecs, isClonePrep);
        if (isClonePrep) {
            validate(resyncSpec.adConnSpec);
        }
    }

    /**
     * The master VM is checked with PRIME, so versionId is required but vmUUID is not.
     */
    private void validateForPrime(final ResourcePrimingSpec primeSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotBlank(primeSpec.itMachineUUID, "itMachineUUID");
        validate(primeSpec.masterVmSpec, RequestType.PRIME);
        validate(primeSpec.clusterSpec);
        validate(primeSpec.networkSpecs);
        validate(primeSpec.computeOrideSpecs);
        validate(primeSpec.templateSpec);
        if (InputSpecUtil.isClonePrepCustomization(primeSpec.guestCustSpec)) {
            validate(primeSpec.adConnSpec);
            // itComputerName is required only for clone-prep customization that uses a pre-created
            // account.
            if (primeSpec.usePreCreatedItComputerAccount) {
                ValidationUtil.validateNotBlank(primeSpec.itComputerName, "itComputerName");
            }
        }
    }

    /**
     * Unpriming needs no master VM, cluster, network or compute specs, but it requires both
     * itMachineUUID and itMachineName.
     */
    private void validateForUnprime(final ResourcePrimingSpec primeSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotBlank(primeSpec.itMachineUUID, "itMachineUUID");
        ValidationUtil.validateNotBlank(primeSpec.itMachineName, "itMachineName");
        validate(primeSpec.templateSpec);
        // This is the reverse of the priming rule: the AD connection and itComputerName are
        // required only for clone-prep customization without a pre-created account.
        if (InputSpecUtil.isClonePrepCustomization(primeSpec.guestCustSpec)
                && !primeSpec.usePreCreatedItComputerAccount) {
            validate(primeSpec.adConnSpec);
            ValidationUtil.validateNotBlank(primeSpec.itComputerName, "itComputerName");
        }
    }

    private void validate(final TemplateSpec templateSpec) throws ClonePrepInvalidParamFault {
        // The spec is null-checked before its fields are read, so the field checks never
        // dereference null. id and name are only checked against null, not against blank.
        ValidationUtil.validateNotNull(templateSpec, "TemplateSpec");
        ValidationUtil.validateNotNull(templateSpec.id, "templateSpec.id");
        ValidationUtil.validateNotNull(templateSpec.name, "templateSpec.name");
    }

    private void validate(final ResourceInfo.ClusterSpec clusterSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(clusterSpec, "ClusterSpec");
        ValidationUtil.validateNotBlank(clusterSpec.clusterMoId, "clusterSpec.clusterMoId");
    }

    /**
     * vmMoId is required for every request type; PROVISION and RESYNC also need vmUUID, and PRIME
     * needs versionId. For example, a PROVISION spec with vmMoId and vmUUID but no versionId
     * passes.
     */
    private void validate(final SourceTemplateSpec masterVmSpec, final RequestType requestType)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(masterVmSpec, "MasterVmSpec");
        ValidationUtil.validateNotBlank(masterVmSpec.vmMoId, "masterVmSpec.vmMoId");
        if ((requestType == RequestType.PROVISION) || (requestType == RequestType.RESYNC)) {
            ValidationUtil.validateNotBlank(masterVmSpec.vmUUID, "masterVmSpec.vmUUID");
        }
        if (requestType == RequestType.PRIME) {
            ValidationUtil.validateNotBlank(masterVmSpec.versionId, "masterVmSpec.versionId");
        }
    }

    private void validate(final ResourceInfo.NetworkSpec[] networkSpecs) throws ClonePrepInvalidParamFault {
        // A null array is rejected, but an empty array passes because the loop then has nothing to
        // check. Each element must be non-null and have a non-blank networkMoId.
        ValidationUtil.validateNotNull(networkSpecs, "networkSpecs");
        for (ResourceInfo.NetworkSpec networkSpec : networkSpecs) {
            validate(networkSpec);
        }
    }

    private void validate(final ResourceInfo.NetworkSpec networkSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(networkSpec, "NetworkSpec");
        ValidationUtil.validateNotBlank(networkSpec.networkMoId, "networkSpec.networkMoId");
    }

    private void validate(final ComputeOverrideSpec[] computeOrideSpecs) throws ClonePrepInvalidParamFault {
        // Same array rule as for network specs. Each override must have numCPU and memoryInMB of
        // at least 1.
        ValidationUtil.validateNotNull(computeOrideSpecs, "computeOrideSpecs");
        for (ComputeOverrideSpec computeOrideSpec : computeOrideSpecs) {
            validate(computeOrideSpec);
        }
    }

    private void validate(final ComputeOverrideSpec computeOrideSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(computeOrideSpec, "ComputerOrideSpec");
        // A spec with numCPU 0 or memoryInMB 0 fails here.
        ValidationUtil.validateMin(computeOrideSpec.numCPU, 1L, "computeOrideSpec.numCPU");
        ValidationUtil.validateMin(computeOrideSpec.memoryInMB, 1L, "computeOrideSpec.memoryInMB");
    }

    private void validate(final SingleCloneSpec[] singleCloneSpecs, final boolean isClonePrep)
            throws ClonePrepInvalidParamFault {
        // Null arrays are rejected and empty ones pass. isClonePrep is passed to every element, so
        // all clones in one request share the guestComputerName requirement.
        ValidationUtil.validateNotNull(singleCloneSpecs, "SingleCloneSpec array");
        for (SingleCloneSpec singleCloneSpec : singleCloneSpecs) {
            validate(singleCloneSpec, isClonePrep);
        }
    }

    private void validate(final SingleCloneSpec singleCloneSpec, final boolean isClonePrep)
            throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(singleCloneSpec, "singleCloneSpec");
        ValidationUtil.validateNotBlank(singleCloneSpec.cloneName, "singleCloneSpec.cloneName");
        if (isClonePrep) {
            ValidationUtil.validateNotBlank(singleCloneSpec.guestComputerName, "singleCloneSpec.guestComputerName");
        }
    }

    /**
     * Unlike the other element checks, each resync entry must carry a non-empty networkSpecs list,
     * and each entry in that list needs both a network moid and a MAC address.
     */
    private void validate(final SingleCloneResyncSpec[] singleCloneResyncSpecs) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(singleCloneResyncSpecs, "SingleCloneResyncSpec array");
        for (SingleCloneResyncSpec singleCloneResyncSpec : singleCloneResyncSpecs) {
            validate(singleCloneResyncSpec);
        }
    }

    private void validate(final SingleCloneResyncSpec singleCloneResyncSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(singleCloneResyncSpec, "singleCloneResyncSpec");
        ValidationUtil.validateNotBlank(singleCloneResyncSpec.cloneName, "singleCloneResyncSpec.cloneName");
        // This check has to come before the loop, which would fail on a null list.
        ValidationUtil.validateListNotEmpty(singleCloneResyncSpec.networkSpecs, "singleCloneResyncSpec.networkSpecs");
        for (VmResourceInfo.VmNetworkSpec vmNetworkSpec : singleCloneResyncSpec.networkSpecs) {
            validate(vmNetworkSpec);
        }
    }

    private void validate(final VmResourceInfo.VmNetworkSpec vmNetworkSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(vmNetworkSpec, "vmNetworkSpec");
        ValidationUtil.validateNotBlank(vmNetworkSpec.nwMoid, "vmNetworkSpec.nwMoid");
        ValidationUtil.validateNotBlank(vmNetworkSpec.macAddress, "vmNetworkSpec.macAddress");
    }

    private void validate(final AdConfig.AdConnectionSpec adSpec) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(adSpec, "AdConnectionSpec");
        // adConnId is null-checked before its fqdn and userName are read, so this order must be
        // kept.
        ValidationUtil.validateNotNull(adSpec.adConnId, "AdConnectionSpec.adConnId");
        ValidationUtil.validateNotBlank(adSpec.adConnId.fqdn, "AdConnectionSpec.adConnId.fqdn");
        ValidationUtil.validateNotBlank(adSpec.adConnId.userName, "AdConnectionSpec.adConnId.userName");
        // containerPath and password must also be non-blank, so a spec with only the connection id
        // fails here.
        ValidationUtil.validateNotBlank(adSpec.containerPath, "AdConnectionSpec.containerPath");
        ValidationUtil.validateNotBlank(adSpec.password, "AdConnectionSpec.password");
    }

    /**
     * A null array is rejected and each name must be non-blank; an empty array passes.
     */
    private void validate(final String[] cloneNames) throws ClonePrepInvalidParamFault {
        ValidationUtil.validateNotNull(cloneNames, "cloneNames");
        for (String name : cloneNames) {
            ValidationUtil.validateNotBlank(name, "cloneName");
        }
    }

    /**
     * This method is static, so it needs no validator instance. The cast runs before the null
     * check: a null argument casts without error and is then reported by validateNotNull, while a
     * VmTemplate of another subclass throws ClassCastException at the cast.
     */
    public static void validate(final VmTemplate vmTemplate) throws ClonePrepInvalidParamFault {
        VmTemplateNutanix vmTemplateNutanix = (VmTemplateNutanix) vmTemplate;
        ValidationUtil.validateNotNull(vmTemplateNutanix, "VmTemplateNutanix");
        ValidationUtil.validateNotNull(vmTemplateNutanix.getId(), "VmTemplateNutanix.getId()");
        ValidationUtil.validateNotNull(vmTemplateNutanix.getName(), "VmTemplateNutanix.getName()");
    }
}
