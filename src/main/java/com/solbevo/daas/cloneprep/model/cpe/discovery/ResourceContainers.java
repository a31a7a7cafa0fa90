package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

import java.util.List;
import java.util.Map;

/**
 * This model represents CPE defined ResourceContainer entities.
 *
 */
public class ResourceContainers {
   public static enum Type {
       Cluster,
       ResourcePool
   }

   public ProviderType providerType;
   public List<ResourceContainer> resourceContainers;

   /**
    * Both flags read false when unset, so an omitted capability looks the same as an unsupported
    * one.
    */
   public static class Capabilities {
      public boolean isvTpmSupported;
      public boolean isvGpuSupported;
   }

   public static class ResourceContainer extends DiscoveryBaseInfo {
      /**
       * type is set with one of ResourceContainers.Type value. For cluster type it will be "Cluster" and for resource pool type it will be "ResourcePool".
       */
      public Type type;

      /**
       * Null until assigned; check it before reading the flags.
       */
      public Capabilities capabilities;

      /**
       * A map to hold extended attributes coming from CPE discovery for
       * resource entities.
       */
      public Map<String, String> extendedInfo;
   }
}
