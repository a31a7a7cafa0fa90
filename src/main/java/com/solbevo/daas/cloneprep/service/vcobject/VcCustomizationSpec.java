/*
 * A customization specification's name, description, guest OS type and last update time, the last
 * kept as a string.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Represents Vcenter customization specification.
 */

@VmodlDataClass
public class VcCustomizationSpec extends InventoryBase {
   public String name;
   public String description;
   public String lastUpdateTime;
   public String guestOSType;
}
