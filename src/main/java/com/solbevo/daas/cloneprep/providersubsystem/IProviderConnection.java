/*
 * Declares a provider connection that is itself both an IProviderSubsystem and an
 * IProviderDiscovery. It also exposes its connection spec and those two parts separately.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

/**
 * One connection to one provider: the VM, snapshot, container and template operations of its
 * IProviderSubsystem and the discovery queries of its IProviderDiscovery. Methods that take a
 * ProviderCompletionCallback report their outcome through that callback.
 */
public interface IProviderConnection extends IProviderSubsystem, IProviderDiscovery {
    /**
     * ProviderDiscoveryImpl reads providerType from this spec to name the provider in its
     * unsupported-discovery fault.
     */
    ProviderConfig.ProviderConnectionSpec getProviderConnectionSpec();

    IProviderSubsystem getProviderSubsystem();

    /**
     * Null for a provider type that has no discovery implementation (the generic provider).
     */
    IProviderDiscovery getProviderDiscovery();
}
