/*
 * Pairs a VcConfig.VcConnectionSpec with the list of datacenter moids the request applies to.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

@VmodlDataClass
public class InventoryDatacenterSpec {
    public VcConfig.VcConnectionSpec vcConnSpec;
    public List<String> vcDatacenterMoids;
}
