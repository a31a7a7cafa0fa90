// Stand-in for the maker's provider SDK (not served by any registry): what a provider can do and how fast.
package com.solbevo.vdi.provider.api.capabilities;

import com.solbevo.vdi.provider.api.config.OperationPlan;
import com.solbevo.vdi.provider.api.config.PerformanceConfig;
import com.solbevo.vdi.provider.api.enums.OperationalCapabilityType;

import java.util.Map;
import java.util.Set;

public class ProviderCapability {
    private Set<OperationalCapabilityType> operationalCapabilities = Set.of();
    private Map<OperationalCapabilityType, OperationPlan> operationalWorkflows = Map.of();
    private PerformanceConfig performanceConfig = new PerformanceConfig();

    public boolean isOperationalCapabilitySupported(OperationalCapabilityType type) {
        return operationalCapabilities.contains(type);
    }

    public Map<OperationalCapabilityType, OperationPlan> getOperationalWorkflows() {
        return operationalWorkflows;
    }

    public PerformanceConfig getPerformanceConfig() {
        return performanceConfig;
    }
}
