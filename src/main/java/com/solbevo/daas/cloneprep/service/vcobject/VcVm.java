/*
 * A virtual machine record, adding its instance UUID and guest OS type.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class VcVm extends VcObject {
   public String instanceUuid;
   public String osType;
}
