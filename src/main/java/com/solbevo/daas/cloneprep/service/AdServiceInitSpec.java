/*
 * Wraps a single string-to-string map, marked VmodlOptional, that AdService.initialize accepts.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

import java.util.Map;

@VmodlDataClass
public class AdServiceInitSpec {
   @VmodlOptional
   public Map<String, String> initMap;
}
