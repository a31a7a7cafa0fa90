// Stand-in for the maker's provider SDK (not served by any registry): a client of one provider.
package com.solbevo.vdi.provider.api;

import com.solbevo.vdi.provider.api.capabilities.ProviderCapability;
import com.solbevo.vdi.provider.api.operations.DiscoveryOperations;
import com.solbevo.vdi.provider.api.operations.ProviderOperations;
import com.solbevo.vdi.provider.api.operations.VmOperations;
import com.solbevo.vdi.provider.api.registry.ProviderRegistry;
import com.solbevo.vdi.provider.api.standin.InMemoryProvider;

/**
 * Made by ProviderRegistry; here always over the in-memory provider of its endpoint. Closing it
 * takes it out of the registry and leaves the provider as it is.
 */
public class ProviderClient {
    private final String id;
    private final InMemoryProvider provider;
    private final Operations operations;
    private volatile boolean closed;

    public static class Operations {
        private final InMemoryProvider provider;

        Operations(InMemoryProvider provider) {
            this.provider = provider;
        }

        public VmOperations vmOperations() {
            return provider;
        }

        public DiscoveryOperations discovery() {
            return provider;
        }

        public ProviderOperations providerOperations() {
            return provider;
        }
    }

    public ProviderClient(String id, InMemoryProvider provider) {
        this.id = id;
        this.provider = provider;
        this.operations = new Operations(provider);
    }

    public String getId() {
        return id;
    }

    public ProviderCapability getCapability() {
        return provider.getCapability();
    }

    /**
     * Null once the client is closed.
     */
    public Operations operations() {
        return closed ? null : operations;
    }

    public void close() {
        closed = true;
        ProviderRegistry.getInstance().remove(this);
    }
}
