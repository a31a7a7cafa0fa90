/*
 * Adds the guest computer host name and clone UUID to a VM record.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Represent Template VM in Vcenter.
 */
@VmodlDataClass
public class VcVmInfo extends VcVm {
   public String computerHostName;
   public String cloneUuid;
}
