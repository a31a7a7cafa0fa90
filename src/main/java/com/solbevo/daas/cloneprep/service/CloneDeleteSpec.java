/*
 * Describes one delete request for clones across several back ends. Each connection spec is
 * optional and serves a different provider, AD cleanup can be left out, and clones are named by
 * UUID, by name, or by SingleCloneSpec entries. Callers fill only the fields their provider needs
 * and leave the rest null. toString lists every field in declaration order, with the arrays going
 * through appendList.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

@VmodlDataClass
public class CloneDeleteSpec {
   @VmodlOptional(reason = "Required for connection to VMware vSphere")
   public VcConfig.VcConnectionSpec vcConnSpec;

   @VmodlOptional(reason = "Required for connection to Nutanix Prism")
   public ProviderConfig.ProviderConnectionSpec providerConnSpec;

   @VmodlOptional(reason = "Optional if AD operations are done out of band.")
   public AdConfig.AdConnectionSpec adConnSpec;

   /**
    * A primitive boolean, so when nothing sets it, it reads false; an unset value cannot be told
    * apart from an explicit false.
    */
   @VmodlOptional(reason = "This is Not required if AD operations are done out of band")
   public boolean preserveAdAccount;

   @VmodlOptional(reason = "Required for VMs on Openshift")
   public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;

   @VmodlOptional(reason = "Required for Sysprep Domain Join customization, optional otherwise")
   public GuestCustomizationSpec guestCustSpec;

   @VmodlOptional(reason = "Required for deleting VMware based clones")
   public String[] cloneUUIDs;

   /**
    * Deprecated for removal together with guestComputerNames; code that refers to either compiles
    * with a removal warning.
    */
   @Deprecated(since="Horizon 2606", forRemoval=true)
   @VmodlOptional(reason="Required for deleting Nutanix based clones")
   public String[] cloneNames;

   @Deprecated(since="Horizon 2606", forRemoval=true)
   @VmodlOptional(reason="Required by CPE for deleting AD computer account")
   public String[] guestComputerNames;

   /**
    * Stands beside the older parallel arrays; nothing in this class checks that the two forms
    * agree when both are set.
    */
   @VmodlOptional(reason = "Required when working with Generic Provider, "
         + "Optional for backward compatibility with vSphere and Nutanix based clones")
   public SingleCloneSpec[] singleCloneSpecs;

   /**
    * Unlike the fields around it, this one carries no VmodlOptional marking.
    */
   public PersistentDiskActionSpec diskActionSpec;

   @VmodlOptional(reason = "Required for deleting Nutanix based clones")
   public TemplateSpec templateSpec;

   public String toString() {
      StringBuilder builder = new StringBuilder();
      StringUtil.appendField(builder, "vcConnSpec", vcConnSpec);
      StringUtil.appendField(builder, "providerConnSpec", providerConnSpec);
      StringUtil.appendField(builder, "adConnSpec", adConnSpec);
      StringUtil.appendField(builder, "preserveAdAccount", preserveAdAccount);
      StringUtil.appendField(builder, "workloadContainerSpec", workloadContainerSpec);
      StringUtil.appendField(builder, "guestCustSpec", guestCustSpec);
      StringUtil.appendList(builder, "cloneUUIDs", cloneUUIDs);
      StringUtil.appendList(builder, "cloneNames", cloneNames);
      StringUtil.appendList(builder, "guestComputerNames", guestComputerNames);
      StringUtil.appendList(builder, "singleCloneSpecs", singleCloneSpecs);
      StringUtil.appendField(builder, "diskActionSpec", diskActionSpec);
      StringUtil.appendField(builder, "templateSpec", templateSpec);
      return StringUtil.buildString("CloneDeleteSpec", builder);
   }
}
