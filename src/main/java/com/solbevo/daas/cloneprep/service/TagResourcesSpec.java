/*
 * Names several clones by UUID on one VcConnectionSpec, with the TaggingSpec category and tag to
 * apply and an optional resource pool id; it has no toString.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

import java.util.List;

@VmodlDataClass
public class TagResourcesSpec {
    public VcConfig.VcConnectionSpec vcSpec;

    public List<String> cloneUuids;

    @VmodlOptional(reason = "Not needed if throttling mechanism is not used")
    public String rpMoid;

    public TaggingSpec.CategorySpec catSpec;

    public TaggingSpec.TagSpec tagSpec;
}
