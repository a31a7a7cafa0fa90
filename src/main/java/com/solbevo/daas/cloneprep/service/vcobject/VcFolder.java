/*
 * Abstract base for folders, adding a path string to the inherited id and name.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Represents Vcenter Folder
 */
@VmodlDataClass
public abstract class VcFolder extends VcBasicInfo {
   public String path;
}
