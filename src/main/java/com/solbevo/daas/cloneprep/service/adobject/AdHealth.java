/*
 * Directory health report, reusing the SystemHealth status and description fields unchanged.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.service.vcobject.SystemHealth;

@VmodlDataClass
public class AdHealth extends SystemHealth {
}
