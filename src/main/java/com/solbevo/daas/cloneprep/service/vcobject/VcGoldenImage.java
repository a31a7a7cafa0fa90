/*
 * A VM used as a golden image, together with its list of snapshots.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

/**
 * Represents golden image in Vcenter.
 */
@VmodlDataClass
public class VcGoldenImage extends VcVm {
   public List<VcSnapshot> snapshots;
}
