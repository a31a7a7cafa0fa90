/*
 * Health result with a three-valued status and free-text description; VcHealth and AdHealth extend
 * it.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

/**
 * System Health Details
 *
 */

@VmodlDataClass
public class SystemHealth extends InventoryBase {
   public enum HealthStatus {
      HEALTHY, UNHEALTHY, UNKNOWN
   }

   public HealthStatus status;
   public String healthDescription;
}
