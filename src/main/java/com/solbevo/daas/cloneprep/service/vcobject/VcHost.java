package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * Represents Vcenter Host.
 */
@VmodlDataClass
public class VcHost extends VcObject {
}
