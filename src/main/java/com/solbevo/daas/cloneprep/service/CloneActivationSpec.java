/*
 * Lists clone UUIDs together with the VcConnectionSpec used to act on them.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class CloneActivationSpec {
   public VcConfig.VcConnectionSpec vcConnSpec;
   public String[] cloneUUIDs;
}
