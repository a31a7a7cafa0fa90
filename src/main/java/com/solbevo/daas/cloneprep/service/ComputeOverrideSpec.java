/*
 * Holds per-clone compute overrides (CPU count, cores per socket, memory and threads per core),
 * plus an optional compute profile found by name or by moid. toString renders all six fields.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;

@VmodlDataClass
public class ComputeOverrideSpec {
   /*
    * ProfileName is for the case of generic provider, to specify
    * resources using name instead of moid. This will be used as unique resource ID.
    */
   @VmodlOptional(reason = "Required for generic providers using name as unique resource ID")
   public String profileName;
   
   @VmodlOptional(reason = "Not required if the provider does not support compute profiles")
   public String profileMoId;
  
   public int numCPU;
   
   
   /**
    * Since this is a primitive int, an unset value reads as 0 rather than null. The same holds for
    * threadsPerCore, numCPU and memoryInMB.
    */
   @VmodlOptional(reason = "If not specified the clones will be provisioned with 1 core per socket")
   public int coresPerSocket;
   
   /**
    * Given in megabytes, so 8 GB of memory is 8192.
    */
   public int memoryInMB;

   @VmodlOptional(reason = "If not specified the clones will be provisioned with 1 thread per core")
   public int threadsPerCore;
   
   /**
    * Ints that were never set print as 0, and null strings print however StringUtil renders null.
    */
   public String toString () {
      StringBuilder sb = new StringBuilder();

      StringUtil.appendField(sb, "profileName", this.profileName);
      StringUtil.appendField(sb, "profileMoId", this.profileMoId);
      StringUtil.appendField(sb, "numCPU", this.numCPU);
      StringUtil.appendField(sb, "coresPerSocket", this.coresPerSocket);
      StringUtil.appendField(sb, "memoryInMB", this.memoryInMB);
      StringUtil.appendField(sb, "threadsPerCore", this.threadsPerCore);

      return StringUtil.buildString("ComputeOverrideSpec", sb);
   }
}
