/*
 * Describes one disk to add to a template or VM: its DiskType, optional attach details and storage
 * profile id, its delta disk format, and whether it is used as the primary or a secondary disk.
 * toString passes all five fields, in declaration order, to StringUtil.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;

/**
 * Disk specification used to add/attach new disk for template/vms.
 */
@VmodlDataClass
public class ProvisioningDiskSpec {
    public DiskInfo.DiskType diskType;
    @VmodlOptional(reason = "Required only for system disposable disk")
    public DiskInfo.AttachableDiskInfo attachableDiskInfo;
    @VmodlOptional
    public String diskProfileId;
    /**
     * Despite its name, this field holds the whole DeltaDiskFormatInfo, including grainSize, not
     * just the format enum.
     */
    public DiskInfo.DeltaDiskFormatInfo deltaDiskFormat;
    public DiskInfo.DiskUsage diskUsage;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendField(sb, "diskType", diskType);
        StringUtil.appendField(sb, "attachableDiskInfo", attachableDiskInfo);
        StringUtil.appendField(sb, "diskProfileId", diskProfileId);
        StringUtil.appendField(sb, "deltaDiskFormat", deltaDiskFormat);
        StringUtil.appendField(sb, "diskUsage", diskUsage);
        return StringUtil.buildString("ProvisioningDiskSpec", sb);
    }
}
