/*
 * Each check throws ClonePrepInvalidParamFault on the first failure, with the field name in the
 * message, so a validator calls them in turn and stops at the first bad field.
 */
package com.solbevo.daas.cloneprep.common.util;

import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;

import java.util.List;

/**
 * Field checks of the input validators; each failure names the field.
 */
public final class ValidationUtil {

   private ValidationUtil() {
   }

   public static void validateNotNull(Object value, String name) throws ClonePrepInvalidParamFault {
      if (value == null) {
         throw new ClonePrepInvalidParamFault(name + " must not be null");
      }
   }

   public static void validateNotBlank(String value, String name) throws ClonePrepInvalidParamFault {
      // Whitespace-only counts as blank, since trim strips characters up to U+0020, e.g. " \t"
      // fails.
      if (value == null || value.trim().isEmpty()) {
         throw new ClonePrepInvalidParamFault(name + " must not be blank");
      }
   }

   /**
    * The array must hold at least one value and none of them may be blank.
    */
   public static void validateNotBlank(String[] values, String name) throws ClonePrepInvalidParamFault {
      if (values == null || values.length == 0) {
         throw new ClonePrepInvalidParamFault(name + " must not be empty");
      }
      for (int i = 0; i < values.length; i++) {
         // Element names carry the index, e.g. hosts[2] must not be blank, pointing at the failing
         // entry.
         validateNotBlank(values[i], name + "[" + i + "]");
      }
   }

   /**
    * Only emptiness is checked; null elements pass.
    */
   public static void validateListNotEmpty(List<?> list, String name) throws ClonePrepInvalidParamFault {
      if (list == null || list.isEmpty()) {
         throw new ClonePrepInvalidParamFault(name + " must not be empty");
      }
   }

   public static void validateMin(long value, long min, String name) throws ClonePrepInvalidParamFault {
      // min itself passes; e.g. validateMin(0, 1, "count") fails with count must be at least 1
      // (was 0).
      if (value < min) {
         throw new ClonePrepInvalidParamFault(name + " must be at least " + min + " (was " + value + ")");
      }
   }
}
