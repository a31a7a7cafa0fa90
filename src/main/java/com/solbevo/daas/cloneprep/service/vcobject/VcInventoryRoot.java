/*
 * Top of the inventory, holding id-name references to each datacenter.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class VcInventoryRoot extends VcObject {
   public List<VcBasicInfo> datacenters;
}
