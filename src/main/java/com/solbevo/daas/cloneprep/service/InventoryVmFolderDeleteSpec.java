/*
 * Names a connection and the moid of the single folder to delete.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class InventoryVmFolderDeleteSpec {
    public VcConfig.VcConnectionSpec vcConnSpec;
    public String folderMoid;
}
