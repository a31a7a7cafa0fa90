/*
 * Picks one of four customization strategies from a guest customization spec. Each strategy
 * carries an integer code that getStringValue exposes as text.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public enum CustomizationStrategy {
   UNKNOWN(0),
   CLONEPREP(1),
   SYSPREP(2),
   SYSPREP_DOMAIN_JOIN(3);

   private final int value;

   CustomizationStrategy(int value) {
      this.value = value;
   }

   /**
    * Returns the numeric code rather than the constant name, e.g. "2" for SYSPREP.
    */
   public String getStringValue() {
      return Integer.toString(value);
   }

   /**
    * valueOf needs the exact constant name. Null, wrong case or unknown input throws, and the
    * catch turns that into UNKNOWN.
    */
   public static CustomizationStrategy fromString(String name) {
      CustomizationStrategy strategy = null;
      try {
         strategy = valueOf(name);
      } catch (Exception e) {
         strategy = UNKNOWN;
      }
      return strategy;
   }

   /**
    * The checks run in order. A null spec gives UNKNOWN, and a CLONEPREP type wins before the join
    * type is examined. Otherwise a MICROSOFT_SYSPREP join gives SYSPREP_DOMAIN_JOIN, and any other
    * join gives SYSPREP.
    */
   public static CustomizationStrategy determineCustomizationStrategy(GuestCustomizationSpec guestCustSpec) {
      if (guestCustSpec == null) {
         return UNKNOWN;
      } else if (guestCustSpec.custType.equals(GuestCustomizationSpec.CloneCustomizationType.CLONEPREP)) {
         return CLONEPREP;
      } else if (guestCustSpec.joinType.equals(GuestCustomizationSpec.DomainJoinType.MICROSOFT_SYSPREP)) {
         return SYSPREP_DOMAIN_JOIN;
      } else {
         return SYSPREP;
      }
   }
}
