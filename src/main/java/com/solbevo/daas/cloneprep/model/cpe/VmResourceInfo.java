package com.solbevo.daas.cloneprep.model.cpe;

import com.solbevo.daas.cloneprep.common.StringUtil;

/**
 * It has parameters required for VmNetworkSpec and VmSnapshotSpec.
 */
public class VmResourceInfo {
  /**
   * Vm Network Spec.
   */
  public static class VmNetworkSpec {
    /**
     * Name of vCenter Network
     * Used in Nutanix (VMSpec.nwName) and vSphere provider impl.
     */
    public String nwName;
    /**
     * Moid of vCenter Network
     * Used in vSphere provider impl.
     */
    public String nwMoid;
    /**
     * Mac addresses to be set on VM during clone creation or resync.
     * This is a comma separated string of mac addresses
     * Used in Nutanix and vSphere provider impl.
     */
    public String macAddress;

    /**
     * macAddress is logged as one comma-separated string, e.g.
     * "02:00:00:00:00:01,02:00:00:00:00:02" for two interfaces, not as a list.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      StringUtil.appendField(sb, "nwName", nwName);
      StringUtil.appendField(sb, "nwMoid", nwMoid);
      StringUtil.appendField(sb, "macAddress", macAddress);
      return StringUtil.buildString("VmNetworkSpec", sb);
    }
  }

  /**
   * Specifies details for refreshing clones.
   */
  public static class VmSnapshotSpec {
    /**
     * SnapshotId of the snapshot from which clones should be refreshed.
     * Used in Nutanix and also for VMware
     */
    public String snapshotName;
    /**
     * MoId of the snapshot from which clones should be refreshed. This is set only for
     * VMware workflow. This should match the snapshotName in non-linked clone scenarios.
     */
    public String snapshotMoid;

    /**
     * Both values are logged together so a name and MOID that disagree can be spotted.
     */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      StringUtil.appendField(sb, "snapshotName", snapshotName);
      StringUtil.appendField(sb, "snapshotMoid", snapshotMoid);
      return StringUtil.buildString("VmSnapshotSpec", sb);
    }
  }
}
