package com.solbevo.daas.cloneprep.annotations.ngvc2vmodl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicate the POJO class is also a VMODL managed object class. so code
 * generator can automatically generate POJO to VMODL class conversion.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface VmodlService {
   // This is required and has no default, so every use must name a type, such as one from
   // Constants.
   public String type();
}
