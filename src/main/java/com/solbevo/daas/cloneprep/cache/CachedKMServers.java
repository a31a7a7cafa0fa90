/*
 * Caches the status of key management servers, taken from crypto manager KMIP cluster status. It
 * records whether any cluster or server reported GREEN, and decides when the cache is stale. A
 * caller checks isRefreshNeeded, passes fresh cluster status to updateKMServerCache, and then
 * reads isKMServerAvailable. The list of status entries is used only for debug logging.
 */
package com.solbevo.daas.cloneprep.cache;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.vim25hic.ArrayOfCryptoManagerKmipClusterStatus;
import com.solbevo.vim25hic.CryptoManagerKmipClusterStatus;
import com.solbevo.vim25hic.CryptoManagerKmipServerStatus;
import com.solbevo.vim25hic.KmipClusterInfoKmsManagementType;
import com.solbevo.vim25hic.ManagedEntityStatus;

import java.util.ArrayList;
import java.util.List;

public class CachedKMServers {
    private static final CPLogger logger = new CPLogger(CachedKMServers.class);
    /**
     * 15 * 60 * 1000 = 900000 ms, i.e. fifteen minutes.
     */
    private static final long REFRESH_INTERVAL_MS = 15 * 60 * 1000L;
    private List<KMServerStatus> kmServerStatusList;
    /**
     * Zero means no update has finished a full pass, because the timestamp is set only at the end
     * of updateKMServerCache.
     */
    private long lastRefreshTS;
    private boolean isKMServerAvailable;

    public CachedKMServers() {
        kmServerStatusList = new ArrayList<KMServerStatus>();
        lastRefreshTS = 0;
        isKMServerAvailable = false;
    }

    public boolean isRefreshNeeded() {
        // Refresh is needed when no update has completed, when no server was GREEN, or when the
        // last update is older than the interval.
        if (lastRefreshTS == 0) {
            return true;
        }

        if (!isKMServerAvailable) {
            return true;
        }

        // The comparison is strict, so an age of exactly 900000 ms still counts as fresh.
        return (System.currentTimeMillis() - lastRefreshTS) > REFRESH_INTERVAL_MS;
    }

    public boolean isKMServerAvailable() {
        return isKMServerAvailable;
    }

    public void updateKMServerCache(ArrayOfCryptoManagerKmipClusterStatus statusCluster) {
        Assert.notNull(statusCluster, "statusCluster should not be null.");

        // Reset KMServer available to false
        isKMServerAvailable = false;
        // The flag and the list are reset before the loop, so an early return below leaves only
        // the entries processed so far and skips the timestamp update.
        kmServerStatusList.clear();
        for (CryptoManagerKmipClusterStatus kmsClusterStatus : statusCluster.getCryptoManagerKmipClusterStatus()) {

            // One null cluster entry aborts the whole update.
            if (kmsClusterStatus == null) {
                logger.warn("Could not get Kmip Cluster status.");
                return;
            }

            // Native HSM clusters are reported as NATIVE_PROVIDER
            if (kmsClusterStatus.getManagementType() != null && kmsClusterStatus
                    .getManagementType().equals(KmipClusterInfoKmsManagementType.NATIVE_PROVIDER.value())) {
                // A native-provider cluster adds a single entry with no name, holding the
                // cluster's overall status.
                KMServerStatus kmServerStatus = new KMServerStatus();
                kmServerStatus.clusterId = kmsClusterStatus.getClusterId().getId();
                kmServerStatus.status = kmsClusterStatus.getOverallStatus();
                kmServerStatusList.add(kmServerStatus);
                if (kmsClusterStatus.getOverallStatus() == ManagedEntityStatus.GREEN) {
                    // Any single GREEN cluster or server makes the cache report availability.
                    isKMServerAvailable = true;
                }
            } else { // Handle KMIP Cert based Clusters
                List<CryptoManagerKmipServerStatus> serverStatus = kmsClusterStatus.getServers();
                // A missing server list aborts the update in the same way as a null cluster entry.
                if (serverStatus == null) {
                    logger.warn("Could not get status of the kmip-kmsservers for cluster " + kmsClusterStatus.getClusterId());
                    return;
                }

                String clusterId = kmsClusterStatus.getClusterId().getId();
                // A cert-based cluster adds one entry per server, each tagged with the cluster id;
                // an empty list adds nothing.
                for (CryptoManagerKmipServerStatus kmsServer : serverStatus) {
                    KMServerStatus kmServerStatus = new KMServerStatus();
                    kmServerStatus.clusterId = clusterId;
                    kmServerStatus.name = kmsServer.getName();
                    kmServerStatus.status = kmsServer.getStatus();
                    kmServerStatusList.add(kmServerStatus);
                    if (kmsServer.getStatus() == ManagedEntityStatus.GREEN) {
                        isKMServerAvailable = true;
                    }
                }
            }
        }
        // Reached only after every cluster has been processed.
        lastRefreshTS = System.currentTimeMillis();
        if (logger.isDebugEnabled())
            logger.debug("Refreshing KMServer is finished. Current KMSever status list: " + kmServerStatusList);
    }

    private class KMServerStatus {
        private String clusterId;
        private String name;
        private ManagedEntityStatus status;

        @Override
        public String toString() {
            return "Cluster Id: " + clusterId + ", name: " + name + ", status: " + status;
        }
    }
}
