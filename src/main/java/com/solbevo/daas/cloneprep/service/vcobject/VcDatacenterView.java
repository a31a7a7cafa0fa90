/*
 * Tree form of a datacenter: its root VM folder and full cluster views, as returned by
 * getDatacentersView.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

/**
 * Represents Vcenter Datacenter.
 */

@VmodlDataClass
public class VcDatacenterView extends VcObjectView {
   public VcVmFolder vmFolder;
   public List<VcComputeResourceView> clusters;
}
