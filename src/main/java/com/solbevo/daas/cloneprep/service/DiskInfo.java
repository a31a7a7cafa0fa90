package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;

/*
 * DiskInfo; This stores list of all disk related objects
 */
@VmodlDataClass
public class DiskInfo {

    /**
     * Describes a disk still to be created. No unit is stated for diskSize, so callers must agree
     * on one.
     */
    public static class NewAttacheableDiskInfo {
        public long diskSize;
        public String diskName;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendField(sb, "diskSize", diskSize);
            StringUtil.appendField(sb, "diskName", diskName);
            return StringUtil.buildString("NewAttacheableDiskInfo", sb);
        }
    }

    public static class ExistingDiskInfo {
        public String diskName;
        public String diskPath;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendField(sb, "diskName", diskName);
            StringUtil.appendField(sb, "diskPath", diskPath);
            return StringUtil.buildString("ExistingDiskInfo", sb);
        }
    }

    /**
     * The optional reasons pair newDiskInfo with existingDiskInfo: either may be null when the
     * other describes the disk. Nothing in this class checks that one of them is set.
     */
    public static class AttachableDiskInfo {
        @VmodlOptional(reason = "Optional if this is an existing disk")
        public NewAttacheableDiskInfo newDiskInfo;

        @VmodlOptional(reason = "Optional if this is a new disk")
        public ExistingDiskInfo existingDiskInfo;

        @VmodlOptional
        public String mountPoint;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendField(sb, "newDiskInfo", newDiskInfo);
            StringUtil.appendField(sb, "existingDiskInfo", existingDiskInfo);
            StringUtil.appendField(sb, "mountPoint", mountPoint);
            return StringUtil.buildString("AttachableDiskInfo", sb);
        }
    }

    /**
     * Neither field is marked optional, so a detach needs both the existing disk and the datastore
     * moid.
     */
    public static class DetachableDiskInfo {
        public ExistingDiskInfo existingDiskInfo;
        public String datastoreMoid;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendField(sb, "existingDiskInfo", existingDiskInfo);
            StringUtil.appendField(sb, "datastoreMoid", datastoreMoid);
            return StringUtil.buildString("DetachableDiskInfo", sb);
        }
    }

    public static class DeltaDiskFormatInfo {
        public static enum DeltaDiskFormat {
            RedoLog,  // vmdk in REDO_LOG format
            SeSparse, // vmdk in SE SPARSE format
            Native,   // default - native disk format on datastore i.e. XFS/VMFS etc
        };

        public DeltaDiskFormat deltaDiskFormat;

        /**
         * An int field defaults to 0, so leaving grainSize unset selects the default grain size.
         */
        @VmodlOptional
        public int grainSize;   // in bytes; 0 means default is used

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendField(sb, "deltaDiskFormat", deltaDiskFormat);
            StringUtil.appendField(sb, "grainSize", grainSize);
            return StringUtil.buildString("DeltaDiskFormatInfo", sb);
        }
    }

    /**
     * getValue returns 1 and 2, not the ordinals 0 and 1. Use getValue wherever the numeric code
     * is stored or sent, and keep the numbers fixed if constants are reordered.
     */
    public static enum DiskUsage {
        Primary(1),   // disk to be used as primary system disk
        Secondary(2); // disk to be used as secondary disk

        private final int value;

        private DiskUsage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    };

    public enum DiskPersistency {
        Persistent,     // Disks which keep data created from desktop applications after logout
        NonPersistent,  // Disks which do not keep data created from desktop applications after logout
    };

    /**
     * Each type fixes its persistency and attachability. OS_PERSISTENT is the only type that is
     * not attachable, and both NonPersistent types are attachable.
     */
    public enum DiskType {
        // The default system disk used in persistent cloned desktop
        OS_PERSISTENT(DiskPersistency.Persistent, false),

        // The default system disk used in non-persistent cloned desktop
        SYSTEM_DISPOSABLE_DISK(DiskPersistency.NonPersistent, true),

        USER_DISK(DiskPersistency.Persistent, true),            // User disk for a user; shared across non persistent desktops
        APP_PERSISTENT(DiskPersistency.Persistent, true),        // App disk to persist desktop applications after logout
        APP_NON_PERSISTENT(DiskPersistency.NonPersistent, true); // App disk used to run and discard desktop applications after logout

        /**
         * These fields are not final. A write to one changes the value for every user of that
         * constant in the JVM.
         */
        @VmodlOmit
        public boolean isAttachable;  // only "attachable" disks can be used after desktop clone
        @VmodlOmit
        public DiskPersistency diskPersistency;

        @VmodlOmit
        DiskType(DiskPersistency diskPersistency, boolean isAttachable) {
            this.diskPersistency = diskPersistency;
            this.isAttachable = isAttachable;
        }
    }
}
