package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

import java.util.List;
import java.util.Map;

public class StorageContainers {
   public ProviderType providerType;
   public List<StorageContainer> storageContainers;

   /**
    * Cluster identity is a direct field here, while Network keeps it in extendedInfo under a key.
    */
   public static class StorageContainer extends DiscoveryBaseInfo {
      /**
       * clusterUUID refers to the UUID of the cluster to which this storage container belongs. If the storage container is on
       * a cluster not managed by vCenter, then clusterUUID will be empty string. If the storage container is in a cluster
       * managed by vCenter, then clusterUUID will contain the cluster UUID.
       */
      public String clusterUuid;

      /** A map to hold extended data coming from CPE discovery for storage entities. **/
      public Map<String, String> extendedInfo;
   };
}
