/*
 * A datacenter with id-name references to its clusters, datastores and networks, as returned by
 * getAllDatacenters.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class VcDataCenter extends VcObject {
   public List<VcBasicInfo> clusters;
   public List<VcBasicInfo> datastores;
   public List<VcBasicInfo> networks;
}
