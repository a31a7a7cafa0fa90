package com.solbevo.daas.cloneprep.model.cpe;

/**
 * The type of resource id used for catalog resources that specify the resource container.
 */
public enum ProviderResourceIdType {
    /**
     * Tells whether a catalog resource's container is referenced by MOID or by name.
     */
    MOID,
    NAME;
}
