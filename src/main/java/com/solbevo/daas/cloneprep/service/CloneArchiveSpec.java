package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.common.StringUtil;

@VmodlDataClass
public class CloneArchiveSpec {

   public String userName;

   // Datastore to be used to save the archive file.
   public String archiveDS;

   // Full folder path to be used to save the archive file.
   public String archiveFolderPath;

   /**
    * toString prints each field, so a field added here needs a matching append call to show up.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      StringUtil.appendField(builder, "userName", userName);
      StringUtil.appendField(builder, "archiveDS", archiveDS);
      StringUtil.appendField(builder, "archiveFolderPath", archiveFolderPath);
      return StringUtil.buildString("CloneArchiveSpec", builder);
   }
}
