package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.common.StringUtil;

/**
 * CloneProvisioningSpec is a part of ClonePrep SCF and is used during provisioning clones.
 * All the provisioning information is captured including the master template information,
 * clone target information, number of clones to create, power state, snapshot preferences etc.
 */
@VmodlDataClass
public class CloneProvisioningSpec extends CloneSpec {
   /**
    * SourceTemplateSpec representing the information of the master VM, snapshot and parent VM.
    */
   public SourceTemplateSpec masterVmSpec;

   public ProvisioningDiskSpec[] cloneDiskSpecs;

   public boolean persistentClone;

   public SingleCloneCreationSpec[] singleCloneSpecs;

   public PersistentDiskActionSpec diskActionSpec;

   /**
    * Overridden so the output is labelled CloneProvisioningSpec. Base-class fields are appended
    * first and this class's fields follow.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder();

      // Add base class info
      this.appendFields(sb);

      StringUtil.appendField(sb, "masterVmSpec", this.masterVmSpec);
      // Array fields go through appendList and single objects through appendField.
      StringUtil.appendList(sb, "cloneDiskSpecs", this.cloneDiskSpecs);
      StringUtil.appendField(sb, "persistentClone", this.persistentClone);
      StringUtil.appendList(sb, "singleCloneSpecs", this.singleCloneSpecs);
      StringUtil.appendField(sb, "diskActionSpec", this.diskActionSpec);
      return StringUtil.buildString("CloneProvisioningSpec", sb);
   }   
}
