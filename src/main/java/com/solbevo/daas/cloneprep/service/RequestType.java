/*
 * Lists the fourteen request kinds, PRIME through RESET, as a plain enum marked VmodlDataClass
 * like the spec classes around it.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public enum RequestType {
    PRIME,
    UNPRIME,
    ACTIVATE,
    PROVISION,
    FINALIZE,
    DELETE,
    RESYNC,
    POWEROFF,
    SHUTDOWN,
    RESTART,
    INTERNAL,
    POWERON,
    REFRESH,
    RESET
}
