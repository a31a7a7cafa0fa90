/*
 * Gathers every input for preparing a master VM's resources in one request: connection specs for
 * the VC, an optional provider and AD, domain-join and guest customization details, the source VM
 * in masterVmSpec, placement from ResourceInfo's holders, the identity of the internal template
 * machine, and clone disk, profile, network, policy and template settings. Six instance fields
 * lack VmodlOptional: vcConnSpec, masterVmSpec, storageSpec, clusterSpec, computeSpec and
 * cloneDiskSpecs. toString walks every instance field in declaration order.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.appendList;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class ResourcePrimingSpec {
    public VcConfig.VcConnectionSpec vcConnSpec;

    @VmodlOptional(reason = "Required for connection to Nutanix Prism")
    public ProviderConfig.ProviderConnectionSpec providerConnSpec;

    /**
     * Its optional condition is the reverse of parentDjoinInfo's: this one may be absent when AD
     * is out of band, that one when it is not.
     */
    @VmodlOptional(reason = "Optional if AD is out of band")
    public AdConfig.AdConnectionSpec adConnSpec;

    @VmodlOptional(reason = "Optional if AD is NOT out of band or master VM is already domain joined")
    public ParentDomainJoinInfo parentDjoinInfo;

    @VmodlOptional(reason = "Required for Sysprep Domain Join customization, optional otherwise")
    public GuestCustomizationSpec guestCustSpec;

    public SourceTemplateSpec masterVmSpec;

    public ResourceInfo.StorageSpec storageSpec;

    @VmodlOptional
    public ResourceInfo.StorageContainerSpec[] storageContainerSpecs;

    @VmodlOptional(reason = "Required for VMs on Openshift")
    public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;

    public ResourceInfo.ClusterSpec clusterSpec;

    public ResourceInfo.ComputeSpec computeSpec;

    /**
     * The four it* strings name the internal template machine; name and UUID fall back to
     * generated values when null, while the MOID has no such fallback stated.
     */
    @VmodlOptional(reason = "Required for ClonePrep customization with CPE when using pre-created IT VM computer account. If not provided we generate the IT VM computer name")
    public String itComputerName;

    @VmodlOptional(reason = "If not provided we generate the internal template machine name.")
    public String itMachineName;

    @VmodlOptional(reason = "Required for CPE during unprime resources")
    public String itMachineMOID;

    @VmodlOptional(reason = "If not provided we generate the internal template machine UUID.")
    public String itMachineUUID;

    /**
     * Primitive, so despite VmodlOptional an absent value reads as false; it pairs with
     * itComputerName when a pre-created account is used.
     */
    @VmodlOptional(reason = "Required for ClonePrep customization with CPE.")
    public boolean usePreCreatedItComputerAccount;

    @VmodlOptional
    public ComputeOverrideSpec[] computeOrideSpecs;

    @VmodlOptional
    public String cloneProfileId;

    public ProvisioningDiskSpec[] cloneDiskSpecs;

    @VmodlOptional
    public String replicaProfileId;

    @VmodlOptional
    public AdvancedConfigurationSpec advancedConfig;

    /**
     * Also primitive, so omitting it means false.
     */
    @VmodlOptional
    public boolean useNetworkFromParentImage;

    @VmodlOptional
    public ResourceInfo.NetworkSpec[] networkSpecs;

    @VmodlOptional
    public VmPolicySpec[] vmPolicySpecs;

    @VmodlOptional
    public TemplateSpec templateSpec;

    /**
     * Static constant, so it belongs to no instance and toString leaves it out.
     */
    public static final String UNKNOWN_RESOURCE_POOL = "UnknownResourcePool";

    /**
     * Arrays go through appendList and every other field through appendField, all under the label
     * ResourcePrimingSpec; a field added above shows in the string form only once a line is added
     * here.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendField(sb, "vcConnSpec", vcConnSpec);
        appendField(sb, "providerConnSpec", providerConnSpec);
        appendField(sb, "adConnSpec", adConnSpec);
        appendField(sb, "parentDjoinInfo", parentDjoinInfo);
        appendField(sb, "guestCustSpec", guestCustSpec);
        appendField(sb, "masterVmSpec", masterVmSpec);
        appendField(sb, "storageSpec", storageSpec);
        appendList(sb, "storageContainerSpecs", storageContainerSpecs);
        appendField(sb, "workloadContainerSpec", workloadContainerSpec);
        appendField(sb, "clusterSpec", clusterSpec);
        appendField(sb, "computeSpec", computeSpec);
        appendField(sb, "itComputerName", itComputerName);
        appendField(sb, "itMachineName", itMachineName);
        appendField(sb, "itMachineMOID", itMachineMOID);
        appendField(sb, "itMachineUUID", itMachineUUID);
        appendField(sb, "usePreCreatedItComputerAccount", usePreCreatedItComputerAccount);
        appendList(sb, "computeOrideSpecs", computeOrideSpecs);
        appendField(sb, "cloneProfileId", cloneProfileId);
        appendList(sb, "cloneDiskSpecs", cloneDiskSpecs);
        appendField(sb, "replicaProfileId", replicaProfileId);
        appendField(sb, "advancedConfig", advancedConfig);
        appendField(sb, "useNetworkFromParentImage", useNetworkFromParentImage);
        appendList(sb, "networkSpecs", networkSpecs);
        appendList(sb, "vmPolicySpecs", vmPolicySpecs);
        appendField(sb, "templateSpec", templateSpec);
        return buildString("ResourcePrimingSpec", sb);
    }
}
