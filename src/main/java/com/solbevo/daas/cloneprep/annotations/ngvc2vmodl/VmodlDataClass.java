package com.solbevo.daas.cloneprep.annotations.ngvc2vmodl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicate the POJO class is also a VMODL data class. so code generator can
 * automatically generate Java to VMODL data class conversion.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface VmodlDataClass {

}
