/*
 * A plain type with one public constructor and no fields or methods.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

/**
 * The provider endpoint a group of sub-tasks works against; nothing reads it back.
 */
public class ServiceEndPoint {

   public ServiceEndPoint(ProviderConfig.ProviderConnectionSpec providerConnSpec) {
   }
}
