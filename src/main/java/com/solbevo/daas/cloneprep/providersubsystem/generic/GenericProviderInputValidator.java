/*
 * Checks each kind of clone request for a generic provider before it is acted on, and signals bad
 * input by throwing ClonePrepInvalidParamFault. Each public validate overload takes one request
 * type and walks its fields in a fixed order, passing each field to a private overload that Java
 * picks by the field's declared type. Whether AD connection details, guest computer names or
 * snapshot specs are demanded depends on the request type, on
 * InputSpecUtil.isClonePrepCustomization of the guest customization spec, and on flags such as
 * preserveAdAccount and usePreCreatedItComputerAccount. The class holds no fields, so a result
 * depends only on the arguments.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.common.util.InputSpecUtil;
import com.solbevo.daas.cloneprep.common.util.ValidationUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderValidator;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.GuestCustomizationSpec;
import com.solbevo.daas.cloneprep.service.RequestType;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.service.VmPolicySpec;

/**
 * Every overload returns normally when input is accepted; there is no boolean result, so callers
 * rely on the declared fault to detect rejection.
 */
public class GenericProviderInputValidator implements IProviderValidator
{
    /**
     * Only the connection uuid is mandatory here; a null port is accepted and skips the range
     * check entirely.
     */
    @Override
    public void validate(ProviderConfig.ProviderConnectionSpec providerSpec) throws ClonePrepInvalidParamFault
    {
        // Check if necessary identifier is provided
        ValidationUtil.validateNotBlank(providerSpec.providerConnId.uuid, "ProviderConnectionSpec.providerConnId.uuid");

        // Validate port if provided
        if (providerSpec.providerConnId.port != null) {
            // Integer.parseInt accepts only an optional sign and digits, so "8080" passes, "abc"
            // or " 443" ends in the NumberFormatException branch, and "70000" parses but fails the
            // range test.
            try {
                int portNumber = Integer.parseInt(providerSpec.providerConnId.port);
                // Port 0 is inside the allowed range; the range fault is not a
                // NumberFormatException, so the catch below lets it propagate unchanged.
                if (portNumber < 0 || portNumber > 65535) {
                    throw new ClonePrepInvalidParamFault("ProviderConnectionSpec.providerConnId.port must be in the range 0-65535.");
                }
            } catch (NumberFormatException e) {
                throw new ClonePrepInvalidParamFault("ProviderConnectionSpec.providerConnId.port must be a valid port number.");
            }
        }
    }

    @Override
    public void validate(ResourcePrimingSpec primeSpec, boolean isUnprime) throws ClonePrepInvalidParamFault
    {
        // Priming and unpriming share one spec type but require different fields, so the flag
        // chooses which private checker runs.
        if (isUnprime) {
            validateForUnprime(primeSpec);
        } else {
            validateForPrime(primeSpec);
        }
    }

    @Override
    public void validate(CloneProvisioningSpec cloneSpec) throws ClonePrepInvalidParamFault
    {
        // Computed before any field check because it decides two later rules: whether each clone
        // needs a guest computer name and whether the AD connection spec is required.
        boolean isClonePrep = InputSpecUtil.isClonePrepCustomization(cloneSpec.guestCustSpec);

        // PROVISION makes the master VM check also demand a non-blank vmUUID, beyond the
        // name-or-moId rule.
        this.validate(cloneSpec.masterVmSpec,             // MasterVMSpec
                RequestType.PROVISION);
        this.validate(cloneSpec.guestCustSpec);         // GuestCustomizationSpec
        this.validate(cloneSpec.workloadContainerSpec);    // WorkloadContainerSpec
        this.validate(cloneSpec.clusterSpec);             // ClusterSpec

        // When the clone reuses the parent image's network, networkSpecs is not inspected at all,
        // so it may be null; otherwise the array must be non-null, though an empty array passes.
        if (!cloneSpec.useNetworkFromParentImage) {
            this.validate(cloneSpec.networkSpecs);    // NetworkSpec
        }

        // Storage may be absent, but at most one storage container is accepted.
        this.validate(cloneSpec.storageContainerSpecs);    // StorageContainerSpec
        // Unlike storage and policies, this array must be non-null, and so must each element.
        this.validate(cloneSpec.computeOrideSpec);        // ComputerOridespec
        this.validate(cloneSpec.vmPolicySpecs);            // VMPolicySpec

        this.validate(cloneSpec.templateSpec);            // TemplateSpec
        // At least one clone spec is required; computer names are enforced only for clone prep
        // customization, and snapshot specs are never checked during provisioning.
        this.validate(cloneSpec.singleCloneSpecs,         // SingleCloneSpec
                isClonePrep,                     // checkGuestComputerName
                false);                            // checkSnapshotSpec

        if (isClonePrep) {
            this.validate(cloneSpec.adConnSpec);        // AdSpec
        }
    }


    @Override
    public void validate(ClonePowerSpec powerSpec) throws ClonePrepInvalidParamFault
    {
        // Power operations skip master VM, guest customization and resource checks; only
        // container, template and the clone list are examined.
        this.validate(powerSpec.workloadContainerSpec);        // WorkloadContainerSpec
        this.validate(powerSpec.templateSpec);                // TemplateSpec
        this.validate(powerSpec.singleCloneSpecs,            // SingleCloneSpec
                false,                    // checkGuestComputerName
                false);                // checkSnapshotSpec
    }

    @Override
    public void validate(CloneFinalizeSpec finalizeSpec) throws ClonePrepInvalidParamFault
    {
        // Same set of checks as a power request: container, template and a non-empty clone list
        // without computer name or snapshot checks.
        this.validate(finalizeSpec.workloadContainerSpec);    // WorkloadContainerSpec
        this.validate(finalizeSpec.templateSpec);            // TemplateSpec
        this.validate(finalizeSpec.singleCloneSpecs,        // SingleCloneSpec
                false,                // checkGuestComputerName
                false);            // checkSnapshotSpec
    }

    @Override
    public void validate(CloneDeleteSpec deleteSpec) throws ClonePrepInvalidParamFault
    {
        this.validate(deleteSpec.workloadContainerSpec);            // WorkloadContainerSpec
        this.validate(deleteSpec.templateSpec);                    // TemplateSpec
        // When the AD account is preserved, no AD connection is needed and clone computer names
        // are optional.
        if (deleteSpec.preserveAdAccount) {
            this.validate(deleteSpec.singleCloneSpecs,                // SingleCloneSpec
                    false,            // checkGuestComputerName
                    false);        // checkSnapshotSpec
        }
        else {
            // Otherwise the AD connection must be complete and every clone must carry a non-blank
            // guestComputerName.
            this.validate(deleteSpec.adConnSpec);                    // AdConnSpec
            this.validate(deleteSpec.singleCloneSpecs,
                    true,
                    false);
        }
    }

    @Override
    public void validate(CloneRefreshSpec refreshSpec) throws ClonePrepInvalidParamFault
    {
        this.validate(refreshSpec.workloadContainerSpec);            // WorkloadContainerSpec
        this.validate(refreshSpec.templateSpec);                    // TemplateSpec
        // Refresh always requires a complete AD spec, regardless of the guest customization type.
        this.validate(refreshSpec.adSpec);                            // AdSpec
        // Each clone must carry a snapshot spec naming the snapshot by moid or name.
        this.validate(refreshSpec.cloneSpecs,                        // SingleCloneSpec
                false,        // checkGuestComputerName
                true);        // checkSnapshotSpec
    }
    
    @Override
    public void validate(CloneResyncSpec resyncSpec) throws ClonePrepInvalidParamFault {
        // Resync mirrors provisioning but does not check workloadContainerSpec and uses the
        // resync-specific clone checks.
        boolean isClonePrep = InputSpecUtil.isClonePrepCustomization(resyncSpec.guestCustSpec);

        // RESYNC, like PROVISION, makes vmUUID mandatory on the new master VM.
        this.validate(resyncSpec.newMasterVmSpec,    // MasterVMSpec
                RequestType.RESYNC);
        this.validate(resyncSpec.guestCustSpec);        // GuestCustomizationSpec
        this.validate(resyncSpec.clusterSpec);          // ClusterSpec

        if (!resyncSpec.useNetworkFromParentImage) {
            this.validate(resyncSpec.networkSpecs);     // NetworkSpec
        }

        this.validate(resyncSpec.storageContainerSpecs);    // StorageContainerSpec
        this.validate(resyncSpec.computeOrideSpec);         // ComputerOridespec
        this.validate(resyncSpec.vmPolicySpecs);            // VMPolicySpec
        this.validate(resyncSpec.templateSpec);             // TemplateSpec
        // Unlike the SingleCloneSpec path, an empty resync clone array passes; only a null array
        // is rejected.
        this.validateCloneResyncSpecs(resyncSpec.singleCloneSpecs);   // SingleCloneResyncSpec

        if (isClonePrep) {
            this.validate(resyncSpec.adConnSpec);       // AdSpec
        }
    }

    /*
     * Validates the priming specification for non-unpriming operations.
     */
    private void validateForPrime(ResourcePrimingSpec primeSpec) throws ClonePrepInvalidParamFault
    {
        // Validate common attributes
        ValidationUtil.validateNotBlank(primeSpec.itMachineUUID, "itMachineUUID");
        // PRIME does not require masterVmSpec.vmUUID, only the name or moId.
        this.validate(primeSpec.masterVmSpec, RequestType.PRIME);       // MasterVMSpec
        this.validate(primeSpec.guestCustSpec);         // GuestCustomizationSpec
        this.validate(primeSpec.workloadContainerSpec);    // WorkloadContainerSpec
        this.validate(primeSpec.clusterSpec);             // ClusterSpec

        if (!primeSpec.useNetworkFromParentImage) {
            this.validate(primeSpec.networkSpecs);        // NetworkSpec
        }

        this.validate(primeSpec.storageContainerSpecs);    // StorageContainerSpec
        // Priming reads the plural computeOrideSpecs field; the array must still be non-null.
        this.validate(primeSpec.computeOrideSpecs);        // ComputerOridespec
        this.validate(primeSpec.vmPolicySpecs);            // VMPolicySpec
        this.validate(primeSpec.templateSpec);            // TemplateSpec

        // If clone prep customized, check all extra required parameters
        if (InputSpecUtil.isClonePrepCustomization(primeSpec.guestCustSpec)) {
            this.validate(primeSpec.adConnSpec);        // AdSpec

            // ITComputerName parameter is mandatory if using IT computer account
            if (primeSpec.usePreCreatedItComputerAccount) {
                // Required only when both clone prep customization and a pre-created IT computer
                // account are in use.
                ValidationUtil.validateNotBlank(primeSpec.itComputerName, "itComputerName");
            }
        }
    }

    /*
     * Validates the priming specification for unpriming operations
     */
    private void validateForUnprime(ResourcePrimingSpec primeSpec) throws ClonePrepInvalidParamFault
    {
        // Check for IT machine data required for unpriming
        ValidationUtil.validateNotBlank(primeSpec.itMachineUUID, "itMachineUUID");
        // Unpriming needs the IT machine name as well as its UUID, which priming does not check.
        ValidationUtil.validateNotBlank(primeSpec.itMachineName, "itMachineName");

        // Master VM, container, cluster, network, storage, compute and policy specs are not
        // examined when unpriming.
        this.validate(primeSpec.guestCustSpec);        // Guest Customization Spec
        this.validate(primeSpec.templateSpec);        // TemplateSpec

        // The condition is the reverse of priming: AD details and itComputerName are demanded only
        // when no pre-created IT computer account is used.
        if (InputSpecUtil.isClonePrepCustomization(primeSpec.guestCustSpec) &&
                !primeSpec.usePreCreatedItComputerAccount) {
            // Check if all parameters provided to unprime computer
            this.validate(primeSpec.adConnSpec);    // AdSpec
            ValidationUtil.validateNotBlank(primeSpec.itComputerName, "itComputerName");
        }
    }

    /*
     * =========================================================================
     *                            Private Methods
     * =========================================================================
     */
    // ****************************
    // Base Type Attributes
    // ****************************
    private void validate(TemplateSpec templateSpec) throws ClonePrepInvalidParamFault
    {
        // These are null checks only, so an empty id or name passes.
        ValidationUtil.validateNotNull(templateSpec, "TemplateSpec");
        ValidationUtil.validateNotNull(templateSpec.id, "templateSpec.id");
        ValidationUtil.validateNotNull(templateSpec.name, "templateSpec.name");
    }

    // ****************************
    // External System Attributes
    // ****************************
    private void validate(ResourceInfo.WorkloadContainerSpec workloadContainerSpec) throws ClonePrepInvalidParamFault
    {
        // A missing container spec is accepted; only a spec that is present must identify the
        // container.
        if (workloadContainerSpec == null) {
            return;
        }

        // Null checks only, so an empty containerMoId or containerName counts as provided.
        if (workloadContainerSpec.containerMoId == null && workloadContainerSpec.containerName == null)
            throw new ClonePrepInvalidParamFault("Either containerMoId or containerName must be provided in WorkloadContainerSpec");
    }

    private void validate(ResourceInfo.ClusterSpec clusterSpec) throws ClonePrepInvalidParamFault
    {
        // A missing cluster spec is accepted, as with the workload container.
        if (clusterSpec == null) {
            return;
        }

        // Fails only when both identifiers are null; either one alone is enough.
        if (clusterSpec.clusterMoId == null && clusterSpec.clusterName == null) {
            throw new ClonePrepInvalidParamFault("Either clusterMoId or clusterName must be provided in ClusterSpec");
        }
    }

    /**
     * The master VM spec itself is mandatory for every request type that calls this.
     */
    private void validate(SourceTemplateSpec masterVmSpec, RequestType requestType) throws ClonePrepInvalidParamFault
    {
        ValidationUtil.validateNotNull(masterVmSpec, "MasterVmSpec");
        if (masterVmSpec.vmName == null && masterVmSpec.vmMoId == null) {
            throw new ClonePrepInvalidParamFault("Either masterVmSpec.vmName or masterVmSpec.vmMoId must be provided");
        }

        // Any other request type, such as PRIME, leaves vmUUID unchecked.
        if (requestType == RequestType.PROVISION || requestType == RequestType.RESYNC) {
            ValidationUtil.validateNotBlank(masterVmSpec.vmUUID, "masterVmSpec.vmUUID");
        }
    }

    private void validate(ResourceInfo.StorageContainerSpec[] storageSpecs) throws ClonePrepInvalidParamFault
    {
        // A null or empty storage array means no storage container was chosen and is accepted.
        if (storageSpecs == null || storageSpecs.length == 0) {
            return;
        }

        // Only a single storage container is supported
        if (storageSpecs.length > 1) {
            // For example, two specs produce the message ending "Storage Specs Found: 2"; the
            // element checks below never run in that case.
            throw new ClonePrepInvalidParamFault("Multiple storage containers are not supported yet. Storage Specs Found: " + storageSpecs.length);
        }

        // Reached only with exactly one element, so the loop validates at most one spec.
        for (ResourceInfo.StorageContainerSpec storageSpec : storageSpecs) {
            this.validate(storageSpec);
        }
    }

    private void validate(ResourceInfo.StorageContainerSpec storageSpec) throws ClonePrepInvalidParamFault
    {
        // A null element inside a one-element array is accepted.
        if (storageSpec == null) {
            return;
        }

        if (storageSpec.storageMoId == null && storageSpec.storageName == null) {
            throw new ClonePrepInvalidParamFault("Either storageMoId or storageName must be provided in StorageContainerSpec");
        }
    }

    private void validate(ResourceInfo.NetworkSpec[] networkSpecs) throws ClonePrepInvalidParamFault
    {
        // Here a null array is rejected, unlike storage and policy arrays, and null elements are
        // rejected by the single-spec check below.
        ValidationUtil.validateNotNull(networkSpecs, "networkSpecs");
        for (ResourceInfo.NetworkSpec networkSpec : networkSpecs) {
            this.validate(networkSpec);
        }
    }

    private void validate(ResourceInfo.NetworkSpec networkSpec) throws ClonePrepInvalidParamFault
    {
        ValidationUtil.validateNotNull(networkSpec, "NetworkSpec");
        // Either identifier alone satisfies the check; empty strings are not treated as missing.
        if (networkSpec.networkMoId == null && networkSpec.networkName == null) {
            throw new ClonePrepInvalidParamFault("Either networkMoId or networkName must be provided in NetworkSpec");
        }
    }

    private void validate(ComputeOverrideSpec[] computeOrideSpecs) throws ClonePrepInvalidParamFault
    {
        // The fault text uses the field name so a caller can tell which array was null.
        ValidationUtil.validateNotNull(computeOrideSpecs, "computeOrideSpecs");
        for (ComputeOverrideSpec computeOrideSpec : computeOrideSpecs) {
            this.validate(computeOrideSpec);
        }
    }

    private void validate(ComputeOverrideSpec computeOrideSpec) throws ClonePrepInvalidParamFault
    {
        ValidationUtil.validateNotNull(computeOrideSpec, "ComputerOrideSpec");
        // A named or referenced compute profile supplies sizing, so CPU and memory are checked
        // only when neither profile field is set; for example, both profile fields null with
        // numCPU 0 fails, while profileName set with numCPU 0 passes.
        if (computeOrideSpec.profileMoId == null && computeOrideSpec.profileName == null) {
            ValidationUtil.validateMin(computeOrideSpec.numCPU, 1, "computeOrideSpec.numCPU");
            ValidationUtil.validateMin(computeOrideSpec.memoryInMB, 1, "computeOrideSpec.memoryInMB");
        }
    }

    private void validate(VmPolicySpec[] vmPolicySpecs) throws ClonePrepInvalidParamFault
    {
        // Policies are optional: a null array and, below, null elements are both accepted.
        if (vmPolicySpecs == null) {
            return;
        }

        for (VmPolicySpec vmPolicySpec : vmPolicySpecs) {
            this.validate(vmPolicySpec);
        }
    }

    private void validate(VmPolicySpec vmPolicySpec) throws ClonePrepInvalidParamFault
    {
        if (vmPolicySpec == null) {
            return;
        }

        // Applies only to a present policy spec, which must name the policy by moId or name.
        if (vmPolicySpec.policyMoId == null && vmPolicySpec.policyName == null) {
            throw new ClonePrepInvalidParamFault("Either policyMoId or policyName must be provided in VmPolicySpec");
        }
    }

    private void validate(SingleCloneSpec[] singleCloneSpecs, boolean validateGuestComputerName, boolean validateSnapshot) throws ClonePrepInvalidParamFault
    {
        ValidationUtil.validateNotNull(singleCloneSpecs, "SingleCloneSpec array");
        // Requires at least one clone; an empty array fails this length check.
        ValidationUtil.validateMin(singleCloneSpecs.length, 1, "SingleCloneSpec array length");

        for (SingleCloneSpec singleCloneSpec : singleCloneSpecs) {
            this.validate(singleCloneSpec, validateGuestComputerName, validateSnapshot);
        }
    }

    private void validate(SingleCloneSpec singleCloneSpec, boolean validateGuestComputerName, boolean validateSnapshot) throws ClonePrepInvalidParamFault
    {
        ValidationUtil.validateNotNull(singleCloneSpec, "singleCloneSpec");
        // UUID and name are required for every clone in every request type using this path.
        ValidationUtil.validateNotBlank(singleCloneSpec.cloneUUID, "singleCloneSpec.cloneUUID");
        ValidationUtil.validateNotBlank(singleCloneSpec.cloneName, "singleCloneSpec.cloneName");

        // Callers pass true for clone prep provisioning and for deletes that do not preserve the
        // AD account.
        if (validateGuestComputerName) {
            ValidationUtil.validateNotBlank(singleCloneSpec.guestComputerName, "singleCloneSpec.guestComputerName");
        }

        // Only refresh requests pass true, making a snapshot spec mandatory per clone.
        if (validateSnapshot){
            this.validate(singleCloneSpec.snapshotSpec);
        }
    }

    private void validate(VmResourceInfo.VmSnapshotSpec vmSnapshotSpec) throws ClonePrepInvalidParamFault
    {
        // Once requested, a snapshot spec must be present and identify the snapshot by moid or
        // name.
        ValidationUtil.validateNotNull(vmSnapshotSpec, "vmSnapshotSpec");
        if (vmSnapshotSpec.snapshotMoid == null && vmSnapshotSpec.snapshotName == null) {
            throw new ClonePrepInvalidParamFault("Either snapshotMoid or snapshotName must be provided in vmSnapshotSpec");
        }
    }

    private void validateCloneResyncSpecs(SingleCloneResyncSpec[] singleCloneResyncSpecs) throws ClonePrepInvalidParamFault
    {
        // Only null is rejected here; an empty array passes with no clones checked.
        ValidationUtil.validateNotNull(singleCloneResyncSpecs, "SingleCloneResyncSpec array");

        for (SingleCloneResyncSpec singleCloneResyncSpec : singleCloneResyncSpecs) {
            this.validateSingleCloneResyncSpec(singleCloneResyncSpec);
        }
    }

    private void validateSingleCloneResyncSpec(SingleCloneResyncSpec singleCloneResyncSpec) throws ClonePrepInvalidParamFault
    {
        ValidationUtil.validateNotNull(singleCloneResyncSpec, "singleCloneResyncSpec");
        ValidationUtil.validateNotBlank(singleCloneResyncSpec.cloneUUID, "singleCloneResyncSpec.cloneUUID");
        ValidationUtil.validateNotBlank(singleCloneResyncSpec.cloneName, "singleCloneResyncSpec.cloneName");
        // Each resync clone must list at least one network spec, so the loop below always has work
        // to do.
        ValidationUtil.validateListNotEmpty(singleCloneResyncSpec.networkSpecs, "singleCloneResyncSpec.networkSpecs");

        // Every network entry is checked, and the first invalid one stops the walk.
        for (VmResourceInfo.VmNetworkSpec vmNetworkSpec : singleCloneResyncSpec.networkSpecs) {
            this.validate(vmNetworkSpec);
        }
    }

    private void validate(VmResourceInfo.VmNetworkSpec vmNetworkSpec) throws ClonePrepInvalidParamFault
    {
        ValidationUtil.validateNotNull(vmNetworkSpec, "vmNetworkSpec");
        // A MAC address is mandatory for each resync network entry, in addition to the network
        // name or moid.
        ValidationUtil.validateNotBlank(vmNetworkSpec.macAddress, "vmNetworkSpec.macAddress");
        // Either nwName or nwMoid is enough; both null is the only failing case.
        if (vmNetworkSpec.nwName == null && vmNetworkSpec.nwMoid == null) {
            throw new ClonePrepInvalidParamFault("Either nwName or nwMoid must be provided in vmNetworkSpec");
        }
    }

    // ****************************
    // Domain Specific Attributes
    // ****************************
    private void validate(AdConfig.AdConnectionSpec adSpec) throws ClonePrepInvalidParamFault
    {
        // The spec and its adConnId must both be non-null before their string fields are read.
        ValidationUtil.validateNotNull(adSpec, "AdConnectionSpec");
        ValidationUtil.validateNotNull(adSpec.adConnId, "AdConnectionSpec.adConnId");
        // Domain name, user name, container path and password must all be non-blank for any
        // request that needs AD access.
        ValidationUtil.validateNotBlank(adSpec.adConnId.fqdn, "AdConnectionSpec.adConnId.fqdn");
        ValidationUtil.validateNotBlank(adSpec.adConnId.userName, "AdConnectionSpec.adConnId.userName");
        ValidationUtil.validateNotBlank(adSpec.containerPath, "AdConnectionSpec.containerPath");
        ValidationUtil.validateNotBlank(adSpec.password, "AdConnectionSpec.password");
    }

    // ****************************
    // VM/Compute Resource Attributes
    // ****************************
    private void validate(GuestCustomizationSpec guestCustomizationSpec) throws ClonePrepInvalidParamFault
    {
        // Only the presence of a customization type is checked; its value is interpreted
        // elsewhere, by InputSpecUtil.isClonePrepCustomization.
        ValidationUtil.validateNotNull(guestCustomizationSpec, "guestCustomizationSpec");
        ValidationUtil.validateNotNull(guestCustomizationSpec.custType, "guestCustomizationSpec.custType");
    }
}
