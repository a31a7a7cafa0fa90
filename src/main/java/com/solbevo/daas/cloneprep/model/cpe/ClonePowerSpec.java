/*
 * Carries the input shared by the power-type calls of CommonProvisioningService: power on, power
 * off, shutdown, restart and reset. It names the provider connection, the template and the target
 * clones, and renders itself for logs through StringUtil.
 */
package com.solbevo.daas.cloneprep.model.cpe;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

/**
 * ClonePowerSpec is used for all power on/power off type of operations on clones
 * and most of the parameters are common.
 */
public class ClonePowerSpec {
  public ProviderConfig.ProviderConnectionSpec providerConnSpec;
  @VmodlOptional(reason = "Required for VMs on Openshift")
  public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;
  public TemplateSpec templateSpec;
  /**
   * Clones can be named here or through the flat cloneUUIDs and cloneNames arrays below; this
   * class does not reconcile the two forms, so both may be set at once.
   */
  @VmodlOptional(reason = "Required when working with Generic Provider, optional for backward compatibility with Nutanix provider.")
  public SingleCloneSpec[] singleCloneSpecs;
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String[] cloneUUIDs;
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String[] cloneNames;

  @Override
  public String toString() {
    // Arrays go through appendList and single objects through appendField; the call order fixes
    // the field order in the text that buildString wraps under the class name.
    StringBuilder sb = new StringBuilder();
    StringUtil.appendField(sb, "providerConnSpec", providerConnSpec);
    StringUtil.appendField(sb, "workloadContainerSpec", workloadContainerSpec);
    StringUtil.appendField(sb, "templateSpec", templateSpec);
    StringUtil.appendList(sb, "singleCloneSpecs", singleCloneSpecs);
    StringUtil.appendList(sb, "cloneUUIDs", cloneUUIDs);
    StringUtil.appendList(sb, "cloneNames", cloneNames);
    return StringUtil.buildString("ClonePowerSpec", sb);
  }
}
