package com.solbevo.daas.cloneprep.annotations.ngvc2vmodl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * used on Java classes and interfaces that their member class is VMODL@Optional
 * or not as well as for Method's parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER})
public @interface VmodlOptional {
   // Optional alias
   public String value() default "@Optional";
   
   // Default reason
   public String reason() default "nullable for NGVC";
}
