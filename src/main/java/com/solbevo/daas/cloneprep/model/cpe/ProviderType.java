/*
 * Names the three kinds of compute provider that a ConnectionSpec can target.
 */
package com.solbevo.daas.cloneprep.model.cpe;

/**
 * Provider type.
 */
public enum ProviderType {
    VMware_vSphere,
    Nutanix_Prism,
    Generic_Provider;
}
