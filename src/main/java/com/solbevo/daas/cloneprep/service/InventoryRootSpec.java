/*
 * Carries only a VcConfig.VcConnectionSpec, with no list of moids.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class InventoryRootSpec {
    public VcConfig.VcConnectionSpec vcConnSpec;
}
