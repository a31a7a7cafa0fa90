package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

import java.util.List;

public class VirtualGpuProfiles {
   public ProviderType providerType;

   public List<VirtualGpuProfile> vGpuProfiles;

   /**
    * Check fractions for 0 before dividing by it; frame buffer size and vendor come from
    * GpuBaseInfo.
    */
   public static class VirtualGpuProfile extends GpuBaseInfo {

      /** fractions refers to the number of parts per GPU that the profile can be divided into.
       * A value of 0 means undefined.
      **/
      public long fractions;
   }

}
