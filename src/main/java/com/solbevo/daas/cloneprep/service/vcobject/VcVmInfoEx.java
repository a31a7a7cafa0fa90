package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import java.util.List;

/**
 * Represent VM info with more info.
 */
@VmodlDataClass
public class VcVmInfoEx extends VcVmInfo {
   /**
    * powerState is a String rather than an enum, so any value is accepted.
    */
   public String powerState;
   public List<VcVmNicInfo> nicInfoList;
}
