package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.common.StringUtil;

/**
 * Detached Disk Spec contains the details specific to the disk on the parent VM
 */
public class DetachDiskSpec {

   /**
    * The details of the disk to be detached
    */
   public DiskInfo.DetachableDiskInfo detachableDiskInfo;

   /**
    * Converts DetachDiskSpec into a String.
    *
    * @return The DetachDiskSpec as a String
    */
   public String toString() {
       // Same pattern as the other specs: the single field is wrapped under the class name.
       StringBuilder sb = new StringBuilder();
       StringUtil.appendField(sb, "detachableDiskInfo", this.detachableDiskInfo);
       return StringUtil.buildString("DetachDiskSpec", sb);
   }
}
