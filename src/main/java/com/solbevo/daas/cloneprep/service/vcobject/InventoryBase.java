/*
 * Empty common parent of the inventory data classes, marked as a Vmodl data class.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class InventoryBase {
}
