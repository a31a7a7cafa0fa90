package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

import java.util.List;
import java.util.Map;

public class Hosts {
   /**
    * One provider type covers every host in the list below.
    */
   public ProviderType  providerType;

   public List<Host>    hosts;

   /**
    * Besides these fields each host carries uuid, name and description from DiscoveryBaseInfo;
    * extendedInfo defaults to null.
    */
   public static class Host extends DiscoveryBaseInfo {

      /** Version of the hypervisor */
      public String version;

      /**
       * clusterUUID refers to the UUID of the cluster to which this host belongs. If the host is unmanaged, then clusterUUID
       * will be empty string. If the host is managed, then clusterUUID will contain the cluster UUID.
       */
      public String                    clusterUuid;

      /** A map to hold extended data coming from CPE discovery for host entities. */
      public Map<String, String> extendedInfo;
   }
}
