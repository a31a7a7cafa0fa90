package com.solbevo.daas.cloneprep.model.cpe;

import java.util.List;

/**
 * The VMInfo contains all the information that CloneMgr needs about a specific VM.
 */
public class VmInfo {
  /**
   * VM power state.
   */
  public enum PowerState {
    // VM is in running state
    ON,
    // VM is being shutdown
    STOPPING,
    // VM is not currently running
    OFF,
    // VM is paused
    PAUSED,
    // VM is suspended
    SUSPENDED,
    // VM state is undetermined
    UNKNOWN
  }

  /**
   * VM OS type.
   */
  public enum OSType {
    // Windows operating system
    WINDOWS,
    // Linux operating system
    LINUX,
    // MacOS operating system
    MACOS,
    // Unsupported OS
    UNKNOWN
  }

  /**
   * VM network interface info
   */
  public static class Network {
    // Name of network
    public String name;
    // Moid of network. Required for VM refresh & reprovision workflows
    public String moid;
    // Mac address of Vm's network interface(s).
    // This is required only for refresh workflow.
    public String mac;
  }

  /**
   * VM disk info
   */
  public static class Disk {
    // Moid of the given disk
    public String moid;
    // Storage container id of the disk
    public String storageContainerId;
  }

  public String name;
  public String moid;
  public String hostId;
  public OSType osType;
  public PowerState powerState;
  public List<Network> networks;
  public List<Disk> disks;

  /**
   * Defaults keep powerState and osType non-null; toString calls name() on both, so setting either
   * to null makes toString throw NullPointerException.
   */
  public VmInfo() {
    powerState = PowerState.UNKNOWN;
    osType = OSType.UNKNOWN;
  }

  private String getNetworkInfoString(){
    StringBuilder sb = new StringBuilder();
    for (VmInfo.Network network : networks) {
      sb.append(String.format("(name:%s,moid:%s,mac:%s),", network.name, network.moid, network.mac));
    }
    return sb.toString();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("VM(");
    sb.append(String.format("name=%s,", name));
    sb.append(String.format("moid=%s,", moid));
    sb.append(String.format("hostId=%s,", hostId));
    sb.append(String.format("osType=%s,", osType.name()));
    sb.append(String.format("powerState=%s,", powerState.name()));
    // networks and disks may be null; each is skipped when null.
    if (networks != null) {
      for (Network network : networks) {
        sb.append(String.format("network=(name:%s,moid:%s,mac:%s),", network.name, network.moid, network.mac));
      }
    }
    if (disks != null) {
      for (Disk disk : disks) {
        sb.append(String.format("disk=(moid:%s,storageContainerId:%s),", disk.moid, disk.storageContainerId));
      }
    }
    // Every appended item ends in a comma, so the last one is dropped, e.g.
    // VM(name=a,moid=m,hostId=h,osType=LINUX,powerState=OFF) instead of ending in ",)".
    if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
      sb.deleteCharAt(sb.length() - 1);
    }
    sb.append(")");
    return sb.toString();
  }
}
