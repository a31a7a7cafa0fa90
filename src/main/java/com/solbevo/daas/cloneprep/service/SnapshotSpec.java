/*
 * Points at one clone by UUID over a VcConnectionSpec, with an optional resource pool id and an
 * activate flag; it has no toString.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

@VmodlDataClass
public class SnapshotSpec {
    public VcConfig.VcConnectionSpec vcSpec;

    public String cloneUuid;

    @VmodlOptional(reason = "Not needed if throttling mechanism is not used")
    public String rpMoid;

    public boolean activate;
}
