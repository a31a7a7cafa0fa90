// Stand-in for the maker's provider SDK (not served by any registry): how long each operation takes and may take.
package com.solbevo.vdi.provider.api.config;

import com.solbevo.vdi.provider.api.enums.OperationType;

import java.util.Map;

/**
 * Both maps are keyed by operation type ("CLONE_VM"), by operation type and subtype
 * ("CLONE_VM/FULL"), or "*" for every operation not listed.
 */
public class PerformanceConfig {
    private Map<String, Integer> executionTimeSec;
    private Map<String, Integer> timeoutMin;

    public Integer getExecutionTime(OperationType type) {
        return lookup(executionTimeSec, type, null);
    }

    public Integer getExecutionTime(OperationType type, String subType) {
        return lookup(executionTimeSec, type, subType);
    }

    public Integer getTimeout(OperationType type) {
        return lookup(timeoutMin, type, null);
    }

    public Integer getTimeout(OperationType type, String subType) {
        return lookup(timeoutMin, type, subType);
    }

    private static Integer lookup(Map<String, Integer> values, OperationType type, String subType) {
        if (values == null) {
            return null;
        }
        if (subType != null && values.containsKey(type + "/" + subType)) {
            return values.get(type + "/" + subType);
        }
        return values.containsKey(type.name()) ? values.get(type.name()) : values.get("*");
    }
}
