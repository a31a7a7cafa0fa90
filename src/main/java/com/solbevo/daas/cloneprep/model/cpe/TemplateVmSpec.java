/*
 * Describes template VMs by a source and a parent template, an array of per-VM identifiers, a
 * template spec and an optional workload container spec; it holds data only and has no behaviour.
 */
package com.solbevo.daas.cloneprep.model.cpe;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

public class TemplateVmSpec {
  public static class SingleTemplateVmSpec {
    public String name;
    public String uuid;
    public String moid;  // Used for vSphere
  }

  public SourceTemplateSpec source;
  public SourceTemplateSpec parent;
  public SingleTemplateVmSpec[] singleTemplateVmSpecs;
  @VmodlOptional(reason = "Required if workload container is used by provider")
  public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;
  public TemplateSpec templateSpec;
}
