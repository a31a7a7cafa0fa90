/*
 * A desktop VM returned by getAllDesktopsForTemplate, with its instance and clone UUIDs and
 * customization state.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class VcDesktop extends VcBasicInfo {
   public String instanceUUID;
   public String cloneUUID;
   public String customizationState;
}
