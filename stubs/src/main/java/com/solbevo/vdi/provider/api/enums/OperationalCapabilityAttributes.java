// Stand-in for the maker's provider SDK (not served by any registry): attribute keys of an operation plan.
package com.solbevo.vdi.provider.api.enums;

public enum OperationalCapabilityAttributes {
    VM_CONTAINER_TYPE, TEMPLATE_CONTAINER_TYPE, PROVIDER_RESOURCE_ID_TYPE, GOLDEN_IMAGE_TYPE, CLONE_DISK_TYPE
}
