package com.solbevo.daas.cloneprep.annotations.ngvc2vmodl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to indicate if <code>@Scope</code> should be present for this
 * field/method in VMODL file.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface VmodlScope {
   /**
    * 
    * @return The <code>@Scope</code> value
    */
   public abstract String value();
}
