/*
 * Keeps one IProviderConnection for each distinct connection configuration in a static map and
 * creates it on first request. A single lock guards both the map and the lazy creation of the
 * singleton. Creating a new connection also starts the callback timeout handler. shutdown closes
 * every connection, empties the map and stops the handler, while unregisterProvider closes and
 * removes only one connection.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.util.ClassLoadingUtil;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ProviderConnectionFactory {
    /**
     * Volatile so the unlocked fast path in getInstance sees a fully constructed instance.
     */
    private static volatile ProviderConnectionFactory singleton;
    private static final CPLogger log = new CPLogger(ProviderConnectionFactory.class);
    /**
     * A plain HashMap: every access in this class happens while holding lock.
     */
    protected static final Map<ProviderConnectionConfig, IProviderConnection> providerConnMap = new HashMap<>();
    private static final Object lock = new Object();

    public static ProviderConnectionFactory getInstance() throws CPException {
        // The fast path skips locking once the instance exists.
        if (singleton != null) {
            return singleton;
        }
        synchronized (lock) {
            // Checked again because another thread may have created the instance while this one
            // waited for the lock.
            if (singleton == null) {
                try {
                    singleton = (ProviderConnectionFactory) ClassLoadingUtil.createInstance(ProviderConnectionFactory.class);
                } catch (Exception e) {
                    log.fatal("Failed to create singleton instance for ProviderConnectionFactory", e);
                    // Any creation failure is wrapped; singleton stays null, so a later call tries
                    // again.
                    throw new CPException(e);
                }
            }
        }
        return singleton;
    }

    public IProviderConnection createProviderConnection(ProviderConfig.ProviderConnectionSpec connSpec) throws CPException {
        ProviderConnectionConfig connConfig = new ProviderConnectionConfig(connSpec);
        synchronized (lock) {
            // Presence is decided by ProviderConnectionConfig equality, so the same endpoint with
            // a different password produces a second connection.
            if (!providerConnMap.containsKey(connConfig)) {
                IProviderConnection iProviderConnection = new ProviderConnection(connSpec);
                providerConnMap.put(connConfig, iProviderConnection);

                log.info("Created new provider connection for {}", connSpec.providerConnId.urlEndPoint);

                //Starts callback timeout handler
                CallbackTimeoutHandler.getInstance().start();
            } else {
                log.debug("Provider connection already exists for {}", connSpec.providerConnId.urlEndPoint);
            }
            // Returns whichever instance is mapped, so repeated calls with equal specs get the
            // same connection.
            return providerConnMap.get(connConfig);
        }
    }

    public IProviderConnection getProviderConnection(ProviderConfig.ProviderConnectionSpec connSpec) throws CPException {
        ProviderConnectionConfig connConfig = new ProviderConnectionConfig(connSpec);
        synchronized (lock) {
            // Returns null when no connection has been created for an equal spec.
            return providerConnMap.get(connConfig);
        }
    }

    public static void unregisterProvider(ProviderConfig.ProviderConnectionSpec providerConnSpec) {
        ProviderConnectionConfig provConnConfig = new ProviderConnectionConfig(providerConnSpec);
        synchronized (lock) {
            // The mapped connection is shut down and then removed under one lock hold, so no
            // create for the same config can run in between; an unknown spec does nothing.
            unregisterProviderNoLock(providerConnSpec);
            providerConnMap.remove(provConnConfig);
        }
    }

    /**
     * Callers must hold lock; this only reads the map and calls shutdown on the mapped connection.
     */
    private static void unregisterProviderNoLock(ProviderConfig.ProviderConnectionSpec providerConnSpec) {
        ProviderConnectionConfig provConnConfig = new ProviderConnectionConfig(providerConnSpec);
        if (providerConnMap.containsKey(provConnConfig)) {
            providerConnMap.get(provConnConfig).shutdown();
        }
    }

    public static void shutdown() {
        synchronized (lock) {
            // The loop only reads the map, which is why iterating the key set is allowed here; the
            // entries are cleared after the loop.
            Iterator<ProviderConnectionConfig> it = providerConnMap.keySet().iterator();
            while (it.hasNext()) {
                ProviderConnectionConfig key = it.next();
                try {
                    unregisterProviderNoLock(key.getProviderConnectionSpec());
                } catch (Exception ex) {
                    // A failure while closing one connection is logged, and the loop goes on to
                    // the remaining ones.
                    log.warn("Unable to shutdown ProviderConnection {}. Error: {} ", key.getProviderConnectionSpec().providerConnId, ex.getMessage());
                }
            }
            // Every entry is removed, including those whose shutdown threw.
            providerConnMap.clear();

            //Stops callback timeout handler
            CallbackTimeoutHandler.getInstance().stop();
        }
    }
}
