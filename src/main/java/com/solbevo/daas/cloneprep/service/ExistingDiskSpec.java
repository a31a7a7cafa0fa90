/*
 * Pairs a DiskInfo.DiskType with an existing disk's name and path; toString passes both fields, in
 * declaration order, to StringUtil to build its text.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.common.StringUtil;

public class ExistingDiskSpec {
    public DiskInfo.DiskType diskType;
    public DiskInfo.ExistingDiskInfo existingDiskInfo;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendField(sb, "diskType", diskType);
        StringUtil.appendField(sb, "existingDiskInfo", existingDiskInfo);
        return StringUtil.buildString("ExistingDiskSpec", sb);
    }
}
