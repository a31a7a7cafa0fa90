/*
 * What a task exposes so its progress can be read as PrimeResourcesProgress values: which
 * resource, and in which state.
 */
package com.solbevo.daas.cloneprep.common.progress;

import com.solbevo.daas.cloneprep.service.PrimeResourcesProgress;

/**
 * A task whose progress the request reports as PrimeResourcesProgress.
 */
public interface PrimeResourceProgressUpdateable {
   PrimeResourcesProgress.ResourceContext getResourceContext();

   PrimeResourcesProgress.ResourceProgressState getProgressState();
}
