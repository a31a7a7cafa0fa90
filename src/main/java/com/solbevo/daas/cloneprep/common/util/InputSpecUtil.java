/*
 * Static yes/no checks over the input specs.
 */
package com.solbevo.daas.cloneprep.common.util;

import com.solbevo.daas.cloneprep.service.GuestCustomizationSpec;

/**
 * Questions about the input specs.
 */
public final class InputSpecUtil {

   private InputSpecUtil() {
   }

   /**
    * @return true when the guest is customized by ClonePrep (AD computer accounts are handled by
    *         the engine); false for SysPrep or when no customization is given.
    */
   public static boolean isClonePrepCustomization(GuestCustomizationSpec guestCustSpec) {
      // Handles null both ways: a null spec or null custType gives false, as equals is called on
      // the constant, never on the field.
      return guestCustSpec != null
            && GuestCustomizationSpec.CloneCustomizationType.CLONEPREP.equals(guestCustSpec.custType);
   }
}
