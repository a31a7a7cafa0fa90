/*
 * Declares the discovery calls made against a compute provider. initialize takes a
 * DiscoveryServiceInitSpec and can reject it with ClonePrepInvalidParamFault or
 * InitializationFault. The query methods then return provider inventory as model objects. The
 * interface keeps no state of its own, so how initialize and the queries are ordered is up to each
 * implementation.
 */
package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryServiceInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Hosts;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Images;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Networks;
import com.solbevo.daas.cloneprep.model.cpe.discovery.PhysicalGpuProfiles;
import com.solbevo.daas.cloneprep.model.cpe.discovery.ResourceContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.StorageContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.VirtualGpuProfiles;
import com.solbevo.daas.cloneprep.service.ClonePrepFault;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.InitializationFault;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

import java.util.List;

public interface ProviderDiscovery {
  public void initialize(DiscoveryServiceInitSpec initServiceSpec) throws ClonePrepInvalidParamFault, InitializationFault;

	public ResourceContainers listResourceContainers() throws ClonePrepFault;

	public Hosts getHosts() throws ClonePrepFault;

  public Networks getNetworks() throws ClonePrepFault;

  public StorageContainers getStorageContainers() throws ClonePrepFault;

  public Images getImages() throws ClonePrepFault;
  
  /**
   * Takes a template spec as input, so unlike the parameterless queries it can also fail with
   * ClonePrepInvalidParamFault; it returns a List rather than a wrapper type.
   */
  public List<VmInfo> getVirtualMachines(TemplateSpec templateSpec) throws ClonePrepInvalidParamFault, ClonePrepFault;

  /**
   * The host is named by its moid string; a bad value surfaces as ClonePrepInvalidParamFault and
   * other failures as ClonePrepFault, as in getPhysicalGpuProfiles below.
   */
  public VirtualGpuProfiles getVirtualGpuProfiles(String hostMoid) throws ClonePrepInvalidParamFault, ClonePrepFault;

  public PhysicalGpuProfiles getPhysicalGpuProfiles(String hostMoid) throws ClonePrepInvalidParamFault, ClonePrepFault;
}
