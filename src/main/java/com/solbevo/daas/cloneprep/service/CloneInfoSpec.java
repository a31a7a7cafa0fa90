/*
 * Asks for information on the clones of one template through a VcConnectionSpec. cloneUUIDs limits
 * the request to the listed clones, and requestExtendedInfo, a primitive that is false by default,
 * asks for more detail.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

@VmodlDataClass
public class CloneInfoSpec {
   public VcConfig.VcConnectionSpec vcConnSpec;
   public String templateId;

   @VmodlOptional(reason = "Required only when requesting info for specified clones")
   public String[] cloneUUIDs;

   @VmodlOptional(reason = "Required only when requesting extended info for clones")
   public boolean requestExtendedInfo;
}
