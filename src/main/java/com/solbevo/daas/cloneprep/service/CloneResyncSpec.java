package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.common.StringUtil;

/**
 * CloneResyncSpec is a part of ClonePrep SCF and used during resyncing Clones of the Clone Pool once
 * the master image is updated.
 */
@VmodlDataClass
public class CloneResyncSpec extends CloneSpec {

   // If null, means No change in master template for new clones
   public SourceTemplateSpec newMasterVmSpec;

   public ProvisioningDiskSpec[] diskSpecs;

   public SingleCloneResyncSpec[] singleCloneSpecs;

   /**
    * A primitive boolean, so it is false unless set explicitly.
    */
   public boolean isImageChanged;

   /**
    * Inherited fields come first, then the resync-specific ones, under this class's own label.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder();

      // Add base class info
      this.appendFields(sb);

      StringUtil.appendField(sb, "newMasterVmSpec", this.newMasterVmSpec);
      StringUtil.appendList(sb, "diskSpecs", this.diskSpecs);
      StringUtil.appendList(sb, "singleCloneSpecs", this.singleCloneSpecs);
      StringUtil.appendField(sb, "isImageChanged", this.isImageChanged);
      return StringUtil.buildString("CloneResyncSpec", sb);
   }
}
