package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;

import java.util.List;
import java.util.Map;

public class Networks {
   public static enum NetworkType {
      VLAN,
      OVERLAY,
      UNKNOWN,
   }

   public ProviderType providerType;
   public List<Network> networks;

   public static class Network extends DiscoveryBaseInfo {
      /**
       * {@link #EXTENDED_INFO_CLUSTER_UUID} refers to the UUID of the cluster to which this network belongs.
       * If the network is on a cluster not managed by vCenter, then clusterUUID will be empty string. If the
       * network is in a cluster managed by vCenter, then clusterUUID will contain the cluster UUID.
       * {@link #EXTENDED_INFO_CLUSTER_NAME} refers to the name of the cluster to which this network belongs.
       * If the network is on a cluster not managed by vCenter, then clusterName will be the IP of the cluster
       * master. If the network is in a cluster managed by vCenter, then clusterName will contain the cluster name.
      **/
      public static final String EXTENDED_INFO_CLUSTER_UUID = "clusterUuid";
      /**
       * Both names are keys into extendedInfo, not fields: unlike Host and StorageContainer,
       * Network has no clusterUuid field, so cluster identity is read from the map.
       */
      public static final String EXTENDED_INFO_CLUSTER_NAME = "clusterName";

      /**
       * Null until set, which is different from the explicit UNKNOWN value.
       */
      public NetworkType type;

      /** A map to hold extended data coming from CPE discovery for a network entity. **/
      public Map<String, String> extendedInfo;
   }
}
