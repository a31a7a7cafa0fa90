/*
 * A VM snapshot with its id, description and creation time held as a long.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Represent Vcenter snapshot info.
 */
@VmodlDataClass
public class VcSnapshot extends VcObject {
   public String id;
   public String description;
   public long createTime;
}
