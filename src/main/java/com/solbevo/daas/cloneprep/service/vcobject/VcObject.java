package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Adds a parent link and path to moid and name. parentType and parentMoid together identify the
 * parent.
 */
@VmodlDataClass
public class VcObject extends VcBasicInfo {
   /**
    * Type of the parent object
    */
   public String parentType;

   /**
    * Moid of the parent object
    */
   public String parentMoid;

   public String path;
}
