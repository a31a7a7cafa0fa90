/*
 * A VM folder tree node; subFolders nests child folders to any depth.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class VcVmFolder extends VcFolder {
   public List<VcVmFolder> subFolders;
}
