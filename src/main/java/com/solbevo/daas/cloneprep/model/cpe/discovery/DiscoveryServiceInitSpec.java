/*
 * Carries a client UUID and a provider connection spec as plain public fields, with no behavior.
 */
package com.solbevo.daas.cloneprep.model.cpe.discovery;

import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

public class DiscoveryServiceInitSpec {
   public String                                  clientUUID;
   public ProviderConfig.ProviderConnectionSpec providerConnSpec;
}
