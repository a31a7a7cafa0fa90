/*
 * Checked exception for inventory service failures, built with no detail, a message, a cause, or
 * both.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class InventoryServiceFault extends Exception {

    public InventoryServiceFault() {}

    public InventoryServiceFault(String s) {
        super(s);
    }

    /**
     * Reuses the cause's message as its own; throws NullPointerException if t is null.
     */
    public InventoryServiceFault(Throwable t) {
        super(t.getMessage(), t);
    }

    public InventoryServiceFault(String s, Throwable t) {
        super(s, t);
    }
}
