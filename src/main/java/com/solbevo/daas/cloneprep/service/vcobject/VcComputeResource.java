/*
 * A cluster or compute resource with only id-name references to its hosts and resource pools.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

/**
 * Represents Vcenter ComputeResource / ClusterResource.
 */
@VmodlDataClass
public class VcComputeResource extends VcObject {
   public List<VcBasicInfo> hosts;

   public List<VcBasicInfo> resourcePools;
}
