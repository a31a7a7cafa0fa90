/*
 * Names a connection, the moid of the parent folder and the name of the folder to create under it.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class InventoryVmFolderCreateSpec {
    public VcConfig.VcConnectionSpec vcConnSpec;
    public String parentFolderMoid;
    public String folderName;
}
