package com.solbevo.daas.cloneprep.rest.common;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ErrorDescription {
   /** The fault name. */
   public String fault;

   /** The error message. */
   public String message;

   /** The error stack, if defined, available. */
   public String stack;

   /**
    * Leaves fault, message and stack all null.
    */
   public ErrorDescription() {}

   /**
    * Creates an error description based on the throwable provided.
    */
   public ErrorDescription(Throwable cause) {
      // A null cause throws NullPointerException here; getSimpleName gives an empty name for
      // anonymous classes.
      this.fault = cause.getClass().getSimpleName();
      // Null when the throwable was built without a message.
      this.message = cause.getMessage();
      // Full trace text, including any chained causes.
      this.stack = ExceptionUtils.getStackTrace(cause);
   }

   public String getMessage() {
      return this.message;
   }

   public String getStack() {
      return this.stack;
   }
}
