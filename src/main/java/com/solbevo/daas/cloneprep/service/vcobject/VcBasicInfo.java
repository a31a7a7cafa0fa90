/*
 * Minimal inventory reference, a managed object id plus a display name, used for nested links.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class VcBasicInfo extends InventoryBase {
   public String moid;
   public String name;
}
