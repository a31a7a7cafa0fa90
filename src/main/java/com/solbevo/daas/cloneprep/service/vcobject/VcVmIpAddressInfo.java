/*
 * One IP address on a VM network adapter, with its origin as text.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class VcVmIpAddressInfo extends InventoryBase {
   public String ipAddress;
   public String origin;
}
