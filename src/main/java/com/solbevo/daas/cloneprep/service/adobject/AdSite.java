/*
 * A directory site, carrying only the inherited common and distinguished names.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class AdSite extends AdBaseObject {
}
