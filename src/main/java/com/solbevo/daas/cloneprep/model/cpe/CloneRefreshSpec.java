/*
 * Carries the input to refreshClones: the provider connection, an AdConnectionSpec, the template
 * and the clones to refresh. It also renders itself for logs through StringUtil helpers, in
 * declaration order.
 */
package com.solbevo.daas.cloneprep.model.cpe;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

/**
 * Spec for CloneRefresh API.
 */
public class CloneRefreshSpec {
  public ProviderConfig.ProviderConnectionSpec providerConnSpec;
  public AdConfig.AdConnectionSpec adSpec;
  @VmodlOptional(reason = "Required for VMs on Openshift")
  public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;
  public TemplateSpec templateSpec;
  /**
   * cloneSpecs is the per-clone form; the deprecated cloneUUIDs, cloneNames and snapshotId fields
   * stay settable and are still printed, so callers may fill both forms.
   */
  @VmodlOptional(reason = "Required when working with Generic Provider, optional for backward compatibility with Nutanix provider.")
  public SingleCloneSpec[] cloneSpecs;
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String[] cloneUUIDs;
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String[] cloneNames;
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String snapshotId;

  @Override
  public String toString() {
    // Nothing here goes through appendSecret, so every field is rendered as appendField or
    // appendList renders it, including the nested adSpec and providerConnSpec.
    StringBuilder sb = new StringBuilder();
    StringUtil.appendField(sb, "providerConnSpec", providerConnSpec);
    StringUtil.appendField(sb, "adSpec", adSpec);
    StringUtil.appendField(sb, "workloadContainerSpec", workloadContainerSpec);
    StringUtil.appendField(sb, "templateSpec", templateSpec);
    StringUtil.appendList(sb, "cloneSpecs", cloneSpecs);
    StringUtil.appendList(sb, "cloneUUIDs", cloneUUIDs);
    StringUtil.appendList(sb, "cloneNames", cloneNames);
    StringUtil.appendField(sb, "snapshotId", snapshotId);
    return StringUtil.buildString("CloneRefreshSpec", sb);
  }
}
