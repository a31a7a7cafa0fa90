/*
 * A resource pool with an id-name reference back to its owning cluster.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Represents Vcenter Resource Pool.
 */
@VmodlDataClass
public class VcResourcePool extends VcObject {
   public VcBasicInfo cluster;
}
