/*
 * A datastore with its type, capacity and free space in gigabytes, whether it is shared, and a
 * reference to a local host.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Represents Vcenter Datastore.
 */
@VmodlDataClass
public class VcDatastore extends VcObject {
   public String type;
   public double capacityInGB;
   public double freeSpaceInGB;
   public boolean isShared;
   public VcBasicInfo localHost;
}
