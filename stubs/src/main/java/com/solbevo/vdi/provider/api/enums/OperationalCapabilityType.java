// Stand-in for the maker's provider SDK (not served by any registry): what a provider can do or needs.
package com.solbevo.vdi.provider.api.enums;

public enum OperationalCapabilityType {
    PRIME_TO_TEMPLATE, UNIQUE_SNAPSHOT_NAME_REQUIRED, EXPLICIT_SNAPSHOT_DELETION_REQUIRED, DISABLE_VTPM_MANAGEMENT,
    SUPPORTED_VM_CONTAINER_TYPE, PROVIDER_RESOURCE_IDENTIFIER, SUPPORTED_GOLDEN_IMAGE_TYPE, SUPPORTED_CLONE_DISK_TYPE,
    MAC_ASSIGNED_AFTER_POWER_ON, ACPI_POWER_OPERATIONS
}
