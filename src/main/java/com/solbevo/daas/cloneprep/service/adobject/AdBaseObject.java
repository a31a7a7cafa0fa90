/*
 * Adds the common and distinguished names shared by the group, site and user types.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class AdBaseObject extends AdBase {
   public String cn; // Common name
   public String dn; // Distinguished name
}
