/*
 * Public string codes for service types, each a plain upper-case word; note that
 * SERVICE_TYPE_FULL_CLONE holds "FULLCLONE" with no underscore, so compare values, not field
 * names.
 */
package com.solbevo.daas.cloneprep.annotations.ngvc2vmodl;

public class Constants {

   public static final String SERVICE_TYPE_AD = "AD";
   public static final String SERVICE_TYPE_CLONE = "CLONE";
   public static final String SERVICE_TYPE_FULL_CLONE = "FULLCLONE";
   public static final String SERVICE_TYPE_INVENTORY = "INVENTORY";
   public static final String SERVICE_TYPE_VCINVENTORY = "VCINVENTORY";
   public static final String SERVICE_TYPE_DISCOVERY = "DISCOVERY";
   public static final String SERVICE_TYPE_CPE = "CPE";

}
