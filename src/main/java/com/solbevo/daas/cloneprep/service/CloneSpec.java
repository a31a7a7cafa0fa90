package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

/**
 * CloneSpec is the base class specifying the common parameters to be used
 * with the Provisioning operations - namely provisioning, finalize and resync.
 */
@VmodlDataClass
public class CloneSpec {

   /**
    * Marked optional, as is providerConnSpec below. Which of the two applies depends on the
    * platform named in each reason.
    */
   @VmodlOptional(reason = "Required for connection to VMware vSphere")
   public VcConfig.VcConnectionSpec vcConnSpec;

   @VmodlOptional(reason = "Required for connection to Nutanix Prism")
   public ProviderConfig.ProviderConnectionSpec providerConnSpec;

   // The following parameter is optional. If not provided, then it will
   // not connect to AD Server. This is useful when the AD operations
   // are done outside of NGVC. If the adSpec is provided, then
   // it is important to provide appropriate credentials to connect to AD.
   @VmodlOptional(reason = "Optional if AD operations are done outside of NGVC.")
   public AdConfig.AdConnectionSpec adConnSpec;

   // This parameter is optional, and is only used if AD is NOT out of band, AND parent VM not joined to
   // domain as part of parent image build
   @VmodlOptional(reason = "Optional if AD is NOT out of band or master VM is already domain joined")
   public ParentDomainJoinInfo parentDjoinInfo;

   // This field is required for running SysPrep Domain Join customization.
   @VmodlOptional(reason = "Required for Sysprep Domain Join customization, optional otherwise")
   public GuestCustomizationSpec guestCustSpec;

   /**
    * Being a primitive boolean, this is false rather than absent when the caller omits it, despite
    * the optional marker.
    */
   @VmodlOptional(reason = "This is Not required if AD operations are done out of band")
   public boolean reuseAdAccount;

   /**
    * The two reasons say at least one of folderMoid and folderName is expected.
    */
   @VmodlOptional(reason = "This is not required if folderName is specified")
   public String folderMoid;

   @VmodlOptional(reason = "This is not required if folderMoid is specified")
   public String folderName;

   // Clone Disk type and clone creation strategy
   public CloneDiskType cloneDiskType;

   // Storage and Compute Cluster Specification
   public ResourceInfo.StorageSpec storageSpec;

   @VmodlOptional
   public ResourceInfo.StorageContainerSpec[] storageContainerSpecs;
   
   @VmodlOptional(reason = "Required for VMs on Openshift")
   public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;

   /**
    * Unlike most resource fields here, clusterSpec and computeSpec carry no optional marker.
    */
   public ResourceInfo.ClusterSpec clusterSpec;
   public ResourceInfo.ComputeSpec computeSpec;

   // Using this object, memory and vcpus can be configured on clones.
   @VmodlOptional
   public ComputeOverrideSpec computeOrideSpec;

   /**
    * A primitive boolean, so omitting it means false.
    */
   @VmodlOptional
   public boolean useNetworkFromParentImage;

   @VmodlOptional
   public ResourceInfo.NetworkSpec[] networkSpecs;

   @VmodlOptional
   public VmPolicySpec[] vmPolicySpecs;

   @VmodlOptional
   public AdvancedConfigurationSpec advancedConfig;

   // Placeholder for marking master template primed.
   public boolean markAsPrimed;

   // If provided, IT Machine name used specified name. Else, will be auto generated.
   // Do not set this when doing out of band AD operations.
   @VmodlOptional(reason = "If not provided we generate the internal template machine name. Do not set when out of band AD operation is done")
   public String itMachineName;

   @VmodlOptional
   public String cloneProfileId;

   @VmodlOptional
   public String replicaProfileId;

   /**
    * The clones needs to be activated as part of the SCF operation if
    * activate is set.
    */
   public boolean activate;

   /**
    * Whether the SCF waits for the customization of the clone VM to be done.
    */
   public boolean waitForCustomization;

   /**
    * Optional so that callers that do not send a smart spec still work.
    */
   @VmodlOptional(reason = "Optional to maintain backward compatibility with clients (like HCS) that are not doing smart provisioning.")
   public SmartSpec smartSpec;

   @VmodlOptional(reason = "Required for provisioning Nutanix based clones")
   public TemplateSpec templateSpec;

   /**
    * Whether vTPM feature has to be enabled in the clones created
    */
   public boolean enableVtpm;

   /**
    * Labelled CloneSpec. Subclasses override this to call appendFields first and then add their
    * own fields.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder();

      // Add base class info
      this.appendFields(sb);

      return StringUtil.buildString("CloneSpec", sb);
   }

   /**
    * Subclasses call this before appending their own fields, so the order here is the leading part
    * of every spec's toString. Arrays use appendList.
    */
   protected void appendFields(StringBuilder sb) {
      StringUtil.appendField(sb, "vcConnSpec", this.vcConnSpec);
      StringUtil.appendField(sb, "providerConnSpec", this.providerConnSpec);
      StringUtil.appendField(sb, "adConnSpec", this.adConnSpec);
      StringUtil.appendField(sb, "parentDjoinInfo", this.parentDjoinInfo);
      StringUtil.appendField(sb, "guestCustSpec", this.guestCustSpec);
      StringUtil.appendField(sb, "reuseAdAccount", this.reuseAdAccount);
      StringUtil.appendField(sb, "folderMoid", this.folderMoid);
      StringUtil.appendField(sb, "folderName", this.folderName);
      StringUtil.appendField(sb, "storageSpec", this.storageSpec);
      StringUtil.appendList(sb, "storageContainerSpecs", this.storageContainerSpecs);
      StringUtil.appendField(sb, "workloadContainerSpec", this.workloadContainerSpec);
      StringUtil.appendField(sb, "clusterSpec", this.clusterSpec);
      StringUtil.appendField(sb, "computeSpec", this.computeSpec);
      StringUtil.appendField(sb, "computeOrideSpec", this.computeOrideSpec);
      StringUtil.appendField(sb, "useNetworkFromParentImage", this.useNetworkFromParentImage);
      StringUtil.appendList(sb, "networkSpecs", this.networkSpecs);
      StringUtil.appendList(sb, "vmPolicySpecs", this.vmPolicySpecs);
      StringUtil.appendField(sb, "advancedConfig", this.advancedConfig);
      StringUtil.appendField(sb, "markAsPrimed", this.markAsPrimed);
      StringUtil.appendField(sb, "itMachineName", this.itMachineName);
      StringUtil.appendField(sb, "cloneProfileId", this.cloneProfileId);
      StringUtil.appendField(sb, "replicaProfileId", this.replicaProfileId);
      StringUtil.appendField(sb, "activate", this.activate);
      StringUtil.appendField(sb, "waitForCustomization", this.waitForCustomization);
      StringUtil.appendField(sb, "smartSpec", this.smartSpec);
      StringUtil.appendField(sb, "templateSpec", this.templateSpec);
      StringUtil.appendField(sb, "enableVtpm", this.enableVtpm);
   }
}
