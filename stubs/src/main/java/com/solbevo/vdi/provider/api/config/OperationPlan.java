// Stand-in for the maker's provider SDK (not served by any registry): the attributes of one operational capability.
package com.solbevo.vdi.provider.api.config;

import com.solbevo.vdi.provider.api.enums.OperationalCapabilityAttributes;

import java.util.List;
import java.util.Map;

public class OperationPlan {
    private Map<OperationalCapabilityAttributes, String> attributes;
    private Map<OperationalCapabilityAttributes, List<String>> multiAttributes;

    public Map<OperationalCapabilityAttributes, String> getAttributes() {
        return attributes;
    }

    public Map<OperationalCapabilityAttributes, List<String>> getMultiAttributes() {
        return multiAttributes;
    }
}
