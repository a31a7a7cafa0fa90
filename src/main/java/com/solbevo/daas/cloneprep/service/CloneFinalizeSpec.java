/*
 * Describes one finalize request for a batch of clones. It holds optional connection specs for
 * each provider and for AD, the source template spec, an optional rpMoid used for throttling, an
 * activate flag and one SingleCloneFinalizeSpec per clone. toString prints every field in
 * declaration order, with the array going through appendList.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

@VmodlDataClass
public class CloneFinalizeSpec {

   @VmodlOptional(reason = "Required for connection to VMware vSphere")
   public VcConfig.VcConnectionSpec vcConnSpec;

   @VmodlOptional(reason = "Required for connection to Nutanix Prism")
   public ProviderConfig.ProviderConnectionSpec providerConnSpec;

   @VmodlOptional(reason = "Optional if AD operations are done outside of NGVC.")
   public AdConfig.AdConnectionSpec adConnSpec;

   @VmodlOptional(reason = "Required for VMs on Openshift")
   public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;

   @VmodlOptional(reason = "Required for Sysprep Domain Join customization, optional otherwise")
   public GuestCustomizationSpec guestCustSpec;

   /**
    * masterVmSpec and singleCloneSpecs carry no VmodlOptional marking, unlike the connection and
    * template fields.
    */
   public SourceTemplateSpec masterVmSpec;
   @VmodlOptional(reason = "Not needed if throttling mechanism is not used")
   public String rpMoid;

   /**
    * A primitive boolean, so it reads false unless a caller sets it; there is no separate unset
    * state.
    */
   public boolean activate;

   @VmodlOptional(reason = "Required for finalizing Nutanix based clones")
   public TemplateSpec templateSpec;

   public SingleCloneFinalizeSpec[] singleCloneSpecs;

   public String toString() {
      StringBuilder builder = new StringBuilder();
      StringUtil.appendField(builder, "vcConnSpec", vcConnSpec);
      StringUtil.appendField(builder, "providerConnSpec", providerConnSpec);
      StringUtil.appendField(builder, "adConnSpec", adConnSpec);
      StringUtil.appendField(builder, "workloadContainerSpec", workloadContainerSpec);
      StringUtil.appendField(builder, "guestCustSpec", guestCustSpec);
      StringUtil.appendField(builder, "masterVmSpec", masterVmSpec);
      StringUtil.appendField(builder, "rpMoid", rpMoid);
      StringUtil.appendField(builder, "activate", activate);
      StringUtil.appendField(builder, "templateSpec", templateSpec);
      StringUtil.appendList(builder, "singleCloneSpecs", singleCloneSpecs);
      return StringUtil.buildString("CloneFinalizeSpec", builder);
   }
}
