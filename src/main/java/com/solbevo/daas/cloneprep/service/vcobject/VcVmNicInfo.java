/*
 * One VM network adapter: its network name and the IP addresses reported on it.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class VcVmNicInfo extends InventoryBase {
   public String network;
   public List<VcVmIpAddressInfo> ipAddressInfo;
}
