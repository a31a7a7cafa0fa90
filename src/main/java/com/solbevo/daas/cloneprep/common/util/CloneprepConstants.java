package com.solbevo.daas.cloneprep.common.util;

public class CloneprepConstants {

    /**
     * Type of services this tool would be used for
     */
    public static enum ServiceType {
        /**
         * Nested enums are always static, so this modifier changes nothing.
         */
        COMMON_PROVISIONING_ENGINE, CLONEPREP
    };

    /**
     * Type of clone operations
     * 
     */
    public static enum CloneType {
        INSTANT, FULL
    };
}
