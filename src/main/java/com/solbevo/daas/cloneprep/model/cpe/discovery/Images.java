package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

import java.util.List;
import java.util.Map;

public class Images {
   public ProviderType providerType;
   /**
    * Every image in this list shares the single providerType above.
    */
   public List<Image>  images;

   public static class Image extends DiscoveryBaseInfo {

      /** A map to hold extended data coming from CPE discovery for an image entity. **/
      public Map<String, String> extendedInfo;
   }
}
