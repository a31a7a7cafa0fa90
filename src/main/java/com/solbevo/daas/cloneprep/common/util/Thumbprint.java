/*
 * Non-instantiable holder of the Algorithm enum, whose constants name the two digests a thumbprint
 * may use.
 */
package com.solbevo.daas.cloneprep.common.util;

/**
 * SSL certificate thumbprint.
 */
public final class Thumbprint {

    private Thumbprint() {
    }

    /**
     * Digest algorithm a thumbprint is computed with.
     */
    public enum Algorithm {
        SHA1,
        SHA256
    }
}
