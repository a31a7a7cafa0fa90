package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

/**
 * The provider endpoint a group of sub-tasks works against.
 */
public class ServiceEndPoint {
   private final ProviderConfig.ProviderConnectionSpec providerConnSpec;

   public ServiceEndPoint(ProviderConfig.ProviderConnectionSpec providerConnSpec) {
      this.providerConnSpec = providerConnSpec;
   }

   public ProviderConfig.ProviderConnectionSpec getProviderConnSpec() {
      return providerConnSpec;
   }
}
