package com.solbevo.daas.cloneprep.model.cpe.discovery;

import java.util.Map;

public class GpuBaseInfo extends DiscoveryBaseInfo {

   /**
    * A map to hold extended data coming from CPE discovery for GPU entities. This includes:
    *    {@link #EXTENDED_INFO_GPU_TYPE} - whether the GPU profile is that of a Virtual or Physical GPU.
   */
   public Map<String, String> extendedInfo;

   public String vendorName;

   /**
    * Primitive, so it reads 0 when unset; long because sizes such as 4 GiB (4294967296 bytes)
    * exceed int.
    */
   public long frameBufferSizeBytes;

   /**
    * Boxed, unlike the size above, so null can mark an absent profile id.
    */
   public Long profileId;

   /** Extension key to denote the GPU profile type contained in {@link #extendedInfo}. */
   public static final String EXTENDED_INFO_GPU_TYPE = "GpuType";
}
