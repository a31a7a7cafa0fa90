package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

/**
 * Representation of the multiple resources progress that includes discrete steps for primitive resources preparation.
 */
@VmodlDataClass
public class PrimeResourcesProgress {

    public int percentage;  // 0 - 100; progress of prime resources creation
    public int lastUpdatedVersion; // version of last updated percentage;
    public ResourceProgressState resourceProgressState;
    public ResourceContext resourceContext; // context related to resource
    @VmodlOptional
    public Fault fault;

    /**
     * CUSTOMIZING sits between RUNNING and an end state. SUCCESS, FAILED and CANCELLED end the
     * request.
     */
    public enum ResourceProgressState {
        QUEUED,     // accepted and queued for processing
        RUNNING,    // running
        CUSTOMIZING, // internal intermediate state from running to completion, Customizing template.
        SUCCESS,
        FAILED,
        CANCELLED   // cancelled prime resources request
    }

    public static class ResourceContext {
        public String internalTemplateName;
        public String internalTemplateComputerName;
        public String internalTemplateMoid;
        public Network[] internalTemplateNetworks;
        public String preferredDcName;
        /**
         * ResourceContext defines no toString, so printing it shows only the type and hash. Any
         * toString added here must not print machinePassword in plain text.
         */
        public String machinePassword;

        public static class Network {
            public String name;
            public String moid;
            public String mac;
        }
    }
}
