package com.solbevo.daas.cloneprep.model.cpe;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

/**
 * Spec to get VM info like power state, network type, display protocol settings etc.
 */
public class VmInfoSpec {
  /**
   * One entry per VM to look up; the three identifiers are alternatives, so entries in one array
   * may use different kinds.
   */
  public static class SingleVmInfoSpec {
    public String vmUUID;
    public String vmName;
    public String vmMOID;
  }

  /* To get VM info, need one of VM UUID, Name or MOID */
  public SingleVmInfoSpec[] singleVmInfoSpecs;
  /**
   * Flat form of singleVmInfoSpecs (index i of each array is VM i), kept for the callers that
   * still fill it; readers use singleVmInfoSpecs when it is set.
   */
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String[] vmUUIDs;
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String[] vmNames;
  @Deprecated(since = "Horizon 2606", forRemoval = true)
  public String[] vmMOIDs;
  @VmodlOptional(reason = "Required for VMs on Openshift")
  public ResourceInfo.WorkloadContainerSpec workloadContainerSpec;
  public TemplateSpec templateSpec;
}
