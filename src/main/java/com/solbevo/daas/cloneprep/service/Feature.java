package com.solbevo.daas.cloneprep.service;

import java.math.BigInteger;

/**
 * Particular feature support information that either is enabled
 * by default on certain known deployments (GENERAL deployment) or can be enabled using FPO.
 */
public enum Feature {
    /**
     * Each constant holds one distinct bit, and a feature set is the OR of the bits it enables.
     * For example, 0x21 enables COMPUTE_POLICY and DISABLE_ALARM. A new constant needs an unused
     * bit.
     */
    COMPUTE_POLICY(new BigInteger("0000000000000000000000000000000000000000000000000000000000000001", 16)),
    EDRS(new BigInteger("0000000000000000000000000000000000000000000000000000000000000002", 16)),
    DISABLE_HA_DRS(new BigInteger("0000000000000000000000000000000000000000000000000000000000000004", 16)),
    DISABLE_METHODS(new BigInteger("0000000000000000000000000000000000000000000000000000000000000008", 16)),
    CBRC(new BigInteger("0000000000000000000000000000000000000000000000000000000000000010", 16)),

    // Flag to indicate that all alarms on vm's created from templates should be disabled.
    DISABLE_ALARM(new BigInteger("0000000000000000000000000000000000000000000000000000000000000020", 16)),
    CREATE_IN_DC_ROOT_FOLDER(new BigInteger("0000000000000000000000000000000000000000000000000000000000000040", 16)),
    SPBM_RW(new BigInteger("0000000000000000000000000000000000000000000000000000000000000080", 16)),
    MODE_A(new BigInteger("0000000000000000000000000000000000000000000000000000000000000100", 16)),
    MODE_B(new BigInteger("0000000000000000000000000000000000000000000000000000000000000200", 16)),
    SINGLE_NODE_VSAN(new BigInteger("0000000000000000000000000000000000000000000000000000000000000400", 16)),

    // Datastore Space Reclamation feature
    SPACE_RECLAMATION(new BigInteger("0000000000000000000000000000000000000000000000000000000000000800", 16)),

    // Skip KMS server verification
    SKIP_KMSERVER_VERIFICATION(new BigInteger("0000000000000000000000000000000000000000000000000000000000001000", 16));

    // Feature value that can be used in bitwise AND operation to check if a particular feature
    // is supported.
    BigInteger fValue;

    private Feature(BigInteger fValue) {
        this.fValue = fValue;
    }

    // Checks if the input feature set is supported on this feature or not.
    public boolean isSupported(BigInteger featureSet) {
        // Returns true when the two values share any set bit. A zero feature set supports nothing,
        // and a null one throws NullPointerException inside and().
        return !BigInteger.ZERO.equals(fValue.and(featureSet));
    }

    /**
     * When no FPO section is present for CP configuration , we'll assume General deployment.
     */
    public static BigInteger getDefaultFeatureSet() {
        return Deployment.GENERAL.getFeatureSet();
    }

}
