/*
 * Adapts a provider API capability object into the capability view that clone preparation asks
 * about. Flag queries return whether a given operational capability type is supported. Typed
 * queries share one pattern. When the capability is not advertised, they return a fixed default.
 * Otherwise they take its OperationPlan from the operational workflows map, read a string
 * attribute and convert it with an enum valueOf, turning an absent plan, a missing attribute or an
 * unknown name into a GenericProviderException. Timeout queries parse an operation type name and
 * pass it to the capability's performance config.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.common.CPAssertException;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderResourceIdType;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.vdi.provider.api.capabilities.ProviderCapability;
import com.solbevo.vdi.provider.api.config.OperationPlan;
import com.solbevo.vdi.provider.api.enums.DiskType;
import com.solbevo.vdi.provider.api.enums.OperationType;
import com.solbevo.vdi.provider.api.enums.OperationalCapabilityAttributes;
import com.solbevo.vdi.provider.api.enums.OperationalCapabilityType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The only state is the wrapped capability, and every query reads it again at call time, so no
 * results are cached here.
 */
public class GenericProviderCapabilities implements IProviderCapabilities {
    private final ProviderCapability providerCapability;

    /**
     * Rejecting null here lets every query dereference providerCapability without its own null
     * check.
     */
    public GenericProviderCapabilities(ProviderCapability capability) {
        if (capability == null)
            throw new CPAssertException("Failed to retrieve capability from provider client");
        this.providerCapability = capability;
    }

    @Override
    public boolean isPrimeToTemplate() {
        return providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.PRIME_TO_TEMPLATE);
    }

    @Override
    public boolean isUniqueSnapshotNameRequired() {
        return providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.UNIQUE_SNAPSHOT_NAME_REQUIRED);
    }

    @Override
    public boolean isExplicitSnapshotDeletionRequired() {
        return providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.EXPLICIT_SNAPSHOT_DELETION_REQUIRED);
    }

    @Override
    public boolean isVtpmMgmtDisabled() {
        return providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.DISABLE_VTPM_MANAGEMENT);
    }

    /**
     * Shared by the VM and template container lookups: both read the same
     * SUPPORTED_VM_CONTAINER_TYPE plan and differ only in which attribute key they read. If the
     * capability is not advertised, the result is NONE and no attributes are read.
     */
    private TemplateSpec.VmContainerType getContainerTypeFromAttributes(final OperationalCapabilityAttributes attribute) throws ProviderException {
        if (!providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.SUPPORTED_VM_CONTAINER_TYPE)) {
            return TemplateSpec.VmContainerType.NONE;
        }
        OperationPlan operationPlan = providerCapability.getOperationalWorkflows().get(OperationalCapabilityType.SUPPORTED_VM_CONTAINER_TYPE);
        // Once the capability is advertised, a missing plan or attribute map is treated as a
        // provider fault rather than falling back to NONE.
        if (operationPlan == null || operationPlan.getAttributes() == null) {
            throw new GenericProviderException(String.format("Failed to retrieve %s from provider capability", attribute.toString()));
        }
        String containerType = operationPlan.getAttributes().get(attribute);
        // The error message includes the whole attribute map so the keys the provider did send are
        // visible when diagnosing.
        if (containerType == null) {
            throw new GenericProviderException(String.format("Provider capability missing %s attribute: %s", attribute.toString(), operationPlan.getAttributes()));
        }
        try {
            // valueOf needs the exact, case-sensitive constant name; null was already excluded
            // above, so only an unknown name reaches the catch.
            return TemplateSpec.VmContainerType.valueOf(containerType);
        } catch (IllegalArgumentException e) {
            throw new GenericProviderException(String.format("Unsupported %s returned by provider capability: %s", attribute.toString(), containerType), e);
        }
    }

    @Override
    public TemplateSpec.VmContainerType getSupportedVmContainerType() throws ProviderException {
        return getContainerTypeFromAttributes(OperationalCapabilityAttributes.VM_CONTAINER_TYPE);
    }

    @Override
    public TemplateSpec.VmContainerType getSupportedTemplateContainerType() throws ProviderException {
        return getContainerTypeFromAttributes(OperationalCapabilityAttributes.TEMPLATE_CONTAINER_TYPE);
    }

    @Override
    public ProviderResourceIdType getProviderResourceIdType() throws ProviderException {
        // Providers that do not advertise an identifier type get MOID by default.
        if (!providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.PROVIDER_RESOURCE_IDENTIFIER)) {
            return ProviderResourceIdType.MOID;
        }
        OperationPlan operationPlan = providerCapability.getOperationalWorkflows().get(OperationalCapabilityType.PROVIDER_RESOURCE_IDENTIFIER);
        if (operationPlan == null || operationPlan.getAttributes() == null) {
            throw new GenericProviderException("Failed to retrieve Provider Resource ID Type from provider capability");
        }
        String providerResourceIdType = operationPlan.getAttributes().get(OperationalCapabilityAttributes.PROVIDER_RESOURCE_ID_TYPE);
        if (providerResourceIdType == null) {
            throw new GenericProviderException("Provider capability is missing provider resource id type attribute");
        }
        // The raw attribute string is parsed and translated by the private overload below.
        return getProviderResourceIdType(providerResourceIdType);
    }

    /**
     * Two steps: parse the string into the provider API enum, then map that to the clone-prep
     * enum. For example, "PID" parses to PID and returns MOID, while "NAME" returns NAME. A name
     * that parses but is neither of these still throws, in the default branch.
     */
    private ProviderResourceIdType getProviderResourceIdType(final String providerResourceIdTypeStr) throws ProviderException {
        final com.solbevo.vdi.provider.api.enums.ProviderResourceIdType providerResourceIdType;
        try {
            providerResourceIdType = com.solbevo.vdi.provider.api.enums.ProviderResourceIdType.valueOf(providerResourceIdTypeStr);
        } catch (IllegalArgumentException e) {
            throw new GenericProviderException(String.format("Unsupported provider resource id type returned by provider capability: %s", providerResourceIdTypeStr), e);
        }
        switch (providerResourceIdType) {
            case PID:
                return ProviderResourceIdType.MOID;
            case NAME:
                return ProviderResourceIdType.NAME;
            default:
                throw new GenericProviderException(String.format("Unsupported provider resource id type returned by provider capability: %s", providerResourceIdTypeStr));
        }
    }

    /**
     * The operation type must be the exact name of an OperationType constant. Any other name is
     * wrapped as a GenericProviderException instead of escaping as IllegalArgumentException. The
     * number returned comes straight from the performance config's execution time.
     */
    @Override
    public Integer getExecutionTimeoutSec(final String operationType) throws ProviderException {
        final OperationType cdfOperationType;
        try {
            cdfOperationType = OperationType.valueOf(operationType);
        } catch (IllegalArgumentException e) {
            throw new GenericProviderException(String.format("Unsupported operation type: %s", operationType), e);
        }
        return providerCapability.getPerformanceConfig().getExecutionTime(cdfOperationType);
    }

    /**
     * Only the operation type is validated; the subtype string is passed through unparsed for the
     * performance config to resolve.
     */
    @Override
    public Integer getExecutionTimeoutSec(final String operationType, final String operationSubType) throws ProviderException {
        final OperationType cdfOperationType;
        try {
            cdfOperationType = OperationType.valueOf(operationType);
        } catch (IllegalArgumentException e) {
            throw new GenericProviderException(String.format("Unsupported operation type: %s", operationType), e);
        }
        return providerCapability.getPerformanceConfig().getExecutionTime(cdfOperationType, operationSubType);
    }

    /**
     * Same parsing as the execution lookups, but reads the performance config's timeout value
     * instead of its execution time.
     */
    @Override
    public Integer getCallbackTimeoutMins(final String operationType) throws ProviderException {
        final OperationType cdfOperationType;
        try {
            cdfOperationType = OperationType.valueOf(operationType);
        } catch (IllegalArgumentException e) {
            throw new GenericProviderException(String.format("Unsupported operation type: %s", operationType), e);
        }
        return providerCapability.getPerformanceConfig().getTimeout(cdfOperationType);
    }

    @Override
    public Integer getCallbackTimeoutMins(final String operationType, final String operationSubType) throws ProviderException {
        final OperationType cdfOperationType;
        try {
            cdfOperationType = OperationType.valueOf(operationType);
        } catch (IllegalArgumentException e) {
            throw new GenericProviderException(String.format("Unsupported operation type: %s", operationType), e);
        }
        return providerCapability.getPerformanceConfig().getTimeout(cdfOperationType, operationSubType);
    }

    @Override
    public ImageType getSupportedGoldenImageType() throws ProviderException {
        // Providers that do not advertise a golden image type are assumed to use a VM with a
        // snapshot.
        if (!providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.SUPPORTED_GOLDEN_IMAGE_TYPE)) {
            return ImageType.VM_WITH_SNAPSHOT;
        }
        OperationPlan operationPlan = providerCapability.getOperationalWorkflows().get(OperationalCapabilityType.SUPPORTED_GOLDEN_IMAGE_TYPE);
        if (operationPlan == null || operationPlan.getAttributes() == null) {
            throw new GenericProviderException(String.format("Failed to retrieve %s from provider capability", OperationalCapabilityType.SUPPORTED_GOLDEN_IMAGE_TYPE));
        }
        String imageType = operationPlan.getAttributes().get(OperationalCapabilityAttributes.GOLDEN_IMAGE_TYPE);
        if (imageType == null) {
            throw new GenericProviderException(String.format("Provider capability missing %s attribute: %s", OperationalCapabilityAttributes.GOLDEN_IMAGE_TYPE, operationPlan.getAttributes()));
        }
        try {
            return ImageType.valueOf(imageType);
        } catch (IllegalArgumentException e) {
            throw new GenericProviderException(String.format("Unsupported %s returned by provider capability: %s", OperationalCapabilityAttributes.GOLDEN_IMAGE_TYPE, imageType), e);
        }
    }

    /**
     * Collects disk type names from two places in the plan. The single-valued CLONE_DISK_TYPE
     * attribute comes first, then the entries of its multi-valued list in order. Duplicates are
     * kept. If the capability is not advertised, the result is a one-element unmodifiable list
     * holding LINKED_DISK.
     */
    @Override
    public List<CloneDiskType> getSupportedCloneDiskTypes() throws ProviderException {
        if (!providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.SUPPORTED_CLONE_DISK_TYPE)) {
            return List.of(CloneDiskType.LINKED_DISK);
        }
        OperationPlan operationPlan = providerCapability.getOperationalWorkflows().get(OperationalCapabilityType.SUPPORTED_CLONE_DISK_TYPE);
        if (operationPlan == null || operationPlan.getAttributes() == null) {
            throw new GenericProviderException(String.format("Failed to retrieve %s from provider capability", OperationalCapabilityType.SUPPORTED_CLONE_DISK_TYPE));
        }
        final List<String> diskTypesStr = new ArrayList<>();
        final String singleType = operationPlan.getAttributes().get(OperationalCapabilityAttributes.CLONE_DISK_TYPE);
        if (singleType != null) {
            diskTypesStr.add(singleType);
        }
        // The multi-attribute map may be absent. When it lacks the key, getOrDefault yields an
        // empty list, so only the single attribute counts.
        final Map<OperationalCapabilityAttributes, List<String>> multiAttrs = operationPlan.getMultiAttributes();
        if (multiAttrs != null) {
            final List<String> multiTypes = multiAttrs.getOrDefault(OperationalCapabilityAttributes.CLONE_DISK_TYPE, List.of());
            // Null entries in the provider's list are dropped rather than failing the whole lookup
            // at valueOf.
            multiTypes.stream()
                      .filter(Objects::nonNull)
                      .forEach(diskTypesStr::add);
        }
        // Empty here means neither the single attribute nor the multi list supplied a name, which
        // counts as a malformed advertisement.
        if (diskTypesStr.isEmpty()) {
            throw new GenericProviderException(String.format("Failed to find supported attributes for provider capability: %s", OperationalCapabilityType.SUPPORTED_CLONE_DISK_TYPE));
        }
        final List<CloneDiskType> cloneDiskTypes = new ArrayList<>();
        // Each name is parsed into the API DiskType and then mapped by ResponseBuilder. The first
        // name that fails either step aborts the call, so a partial list is never returned.
        for (String diskTypeStr : diskTypesStr) {
            final DiskType diskType;
            try {
                diskType = DiskType.valueOf(diskTypeStr);
            } catch (IllegalArgumentException e) {
                throw new GenericProviderException(String.format("Unsupported %s returned by provider capability: %s", OperationalCapabilityAttributes.CLONE_DISK_TYPE, diskTypeStr), e);
            }
            CloneDiskType cloneDiskType = ResponseBuilder.getCloneDiskType(diskType);
            // A name can parse as a valid DiskType and still have no clone-prep counterpart;
            // ResponseBuilder signals that with null.
            if (cloneDiskType == null) {
                throw new GenericProviderException(String.format("Unsupported %s returned by provider capability: %s", OperationalCapabilityAttributes.CLONE_DISK_TYPE, diskType));
            }
            cloneDiskTypes.add(cloneDiskType);
        }
        // A new mutable list, with order matching the collected names. For example, single "A"
        // plus multi ["B", null] yields the mappings of A then B.
        return cloneDiskTypes;
    }

    @Override
    public boolean isMacAssignedAfterPowerOn() {
        // As with the other flag queries, no default is applied: the result is exactly what the
        // capability reports for this type.
        return providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.MAC_ASSIGNED_AFTER_POWER_ON);
    }

    @Override
    public boolean isACPIPowerOperationSupported() {
        return providerCapability.isOperationalCapabilitySupported(OperationalCapabilityType.ACPI_POWER_OPERATIONS);
    }
}
