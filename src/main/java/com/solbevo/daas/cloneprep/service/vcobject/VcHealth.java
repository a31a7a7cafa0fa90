/*
 * vCenter health status and description, plus the reported vCenter version string.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Vcenter Health Details
 */
@VmodlDataClass
public class VcHealth extends SystemHealth {
   public String version;
}
