package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

import java.util.List;

public class PhysicalGpuProfiles {
   public ProviderType providerType;

   public List<PhysicalGpuProfile> pGpuProfiles;

   /**
    * Adds only a key; the mode is read from the inherited extendedInfo map, next to the GpuType
    * entry.
    */
   public static class PhysicalGpuProfile extends GpuBaseInfo {

      /**
       * {@link #EXTENDED_INFO_GPU_MODE} refers to the mode of the GPU, i.e. whether it is compute or graphics.
      **/
      public static final String EXTENDED_INFO_GPU_MODE = "GpuMode";
   }
}
