/*
 * Fuller cluster view: unlike VcComputeResource, it nests complete host, resource pool, datastore
 * and network objects rather than id-name references.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

/**
 * Represents Cluster
 */
@VmodlDataClass
public class VcComputeResourceView extends VcObjectView {
   public List<VcHost> hosts;
   public List<VcResourcePool> resourcePools;
   public List<VcDatastore> datastores;
   public List<VcNetwork> networks;
}
