/*
 * Groups three actions on persistent disks: a disk to provision, existing disks to resync and a
 * disk to detach; toString passes them to StringUtil in that order.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.common.StringUtil;

public class PersistentDiskActionSpec {
    public ProvisioningDiskSpec provisioningDiskSpec;
    /**
     * This field is an array rather than a single spec, so toString sends it through
     * StringUtil.appendList instead of appendField.
     */
    public ExistingDiskSpec[] resyncDiskSpec;
    public DetachDiskSpec detachDiskSpec;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendField(sb, "provisioningDiskSpec", provisioningDiskSpec);
        StringUtil.appendList(sb, "resyncDiskSpec", resyncDiskSpec);
        StringUtil.appendField(sb, "detachDiskSpec", detachDiskSpec);
        return StringUtil.buildString("PersistentDiskActionSpec", sb);
    }
}
