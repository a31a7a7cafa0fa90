/*
 * Marker parent for the view types; it adds no fields to VcObject.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class VcObjectView extends VcObject {
}
