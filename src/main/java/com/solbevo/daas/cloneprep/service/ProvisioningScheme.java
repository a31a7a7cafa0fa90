/*
 * Maps each provisioning scheme to a short label that toString returns and getProvisioningScheme
 * parses back.
 */
package com.solbevo.daas.cloneprep.service;

public enum ProvisioningScheme {
    LINKED("ModeB"), SMART("Smart"), INSTANT("ModeA");

    private final String lcProv;
    ProvisioningScheme(String lcProv) {
        this.lcProv = lcProv;
    }
    @Override
    public String toString() {
        return lcProv;
    }
    /**
     * Matching ignores case, so "modea" gives INSTANT; null or any unknown label falls back to
     * SMART.
     */
    static public ProvisioningScheme getProvisioningScheme(String lcProv) {
        for(ProvisioningScheme prov : values()) {
            if(prov.lcProv.equalsIgnoreCase(lcProv))
                return prov;
        }
        // Default is SMART
        return SMART;
    }

}
