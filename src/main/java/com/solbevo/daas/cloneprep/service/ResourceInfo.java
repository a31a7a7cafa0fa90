/*
 * Groups small public holders for the storage, container, cluster, compute and network resources a
 * request refers to, each keyed mostly by MoId strings, several with an optional name for
 * providers that key resources by name. The holders share no state and hold plain mutable fields.
 * Each toString passes its fields in declaration order to StringUtil's appendField, or appendList
 * for arrays, and wraps the result with buildString under the holder's own simple name, so a new
 * field stays out of the string form until a matching append line is added.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

import java.util.Map;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.appendList;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

// Common resources (storage, compute, network, etc.).

@VmodlDataClass
public class ResourceInfo {
    /**
     * Pairs one optional tiering datastore id with a required array of clone datastore ids.
     */
    public static class StorageSpec {
        @VmodlOptional
        public String tieringDatastoreMoId;

        public String[] cloneDatastoreMoIds;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendField(sb, "tieringDatastoreMoId", tieringDatastoreMoId);
            appendList(sb, "cloneDatastoreMoIds", cloneDatastoreMoIds);
            return buildString("StorageSpec", sb);
        }
    }

    /**
     * Identifies a storage container by MoId and, for name-keyed providers, by name, with an
     * optional string map for extra key-value data.
     */
    public static class StorageContainerSpec {
        @VmodlOptional(reason = "Required for generic providers using name as unique resource ID")
        public String storageName;

        public String storageMoId;

        @VmodlOptional
        public Map<String, String> additionalData;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendField(sb, "storageName", storageName);
            appendField(sb, "storageMoId", storageMoId);
            appendField(sb, "additionalData", additionalData);
            return buildString("StorageContainerSpec", sb);
        }
    }

    /**
     * Same name-plus-MoId shape as ClusterSpec; only the name carries VmodlOptional.
     */
    public static class WorkloadContainerSpec {

        @VmodlOptional(reason = "Required for generic providers using name as unique resource ID")
        public String containerName;

        public String containerMoId;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendField(sb, "containerName", containerName);
            appendField(sb, "containerMoId", containerMoId);
            return buildString("WorkloadContainerSpec", sb);
        }
    }

    public static class ClusterSpec {

        @VmodlOptional(reason = "Required for generic providers using name as unique resource ID")
        public String clusterName;

        public String clusterMoId;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendField(sb, "clusterName", clusterName);
            appendField(sb, "clusterMoId", clusterMoId);
            return buildString("ClusterSpec", sb);
        }
    }

    /**
     * enableCBRC is a primitive boolean, so a spec that never sets it reads as false.
     */
    public static class ComputeSpec {
        public String resourcePoolMoId;

        public boolean enableCBRC;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendField(sb, "resourcePoolMoId", resourcePoolMoId);
            appendField(sb, "enableCBRC", enableCBRC);
            return buildString("ComputeSpec", sb);
        }
    }

    /**
     * Ties the value in nic to one network, named by MoId and optionally by name, plus an optional
     * string map like StorageContainerSpec's.
     */
    public static class NetworkSpec {
        public String nic;

        @VmodlOptional(reason = "Required for generic providers using name as unique resource ID")
        public String networkName;

        public String networkMoId;

        @VmodlOptional
        public Map<String, String> additionalData;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendField(sb, "nic", nic);
            appendField(sb, "networkName", networkName);
            appendField(sb, "networkMoId", networkMoId);
            appendField(sb, "additionalData", additionalData);
            return buildString("NetworkSpec", sb);
        }
    }
}
