/*
 * Deprecated service interface with no methods, tagged with the INVENTORY service type.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlService;

@VmodlService(type = "INVENTORY")
@Deprecated
public interface InventoryService {

}
