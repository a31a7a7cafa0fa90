/*
 * Supplies fixed capability answers for Nutanix, which PrimeResourcesTask reads to shape its
 * action chain. It selects snapshot finishing over template creation, key-value VM containers,
 * name-based resource ids and linked-disk clones only. Callback timeouts come from the shared
 * default, and execution timeouts are rejected.
 */
package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderResourceIdType;
import com.solbevo.daas.cloneprep.providersubsystem.CallbackTimeoutHandler;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.daas.cloneprep.service.TemplateSpec.VmContainerType;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NutanixProviderCapabilities implements IProviderCapabilities {
    @Override
    public boolean isPrimeToTemplate() {
        // Returning false makes PrimeResourcesTask end its chain with a snapshot of the internal
        // template VM rather than a template creation step.
        return false;
    }

    @Override
    public boolean isUniqueSnapshotNameRequired() {
        return true;
    }

    @Override
    public boolean isExplicitSnapshotDeletionRequired() {
        return true;
    }

    @Override
    public boolean isVtpmMgmtDisabled() {
        return false;
    }

    @Override
    public VmContainerType getSupportedVmContainerType() {
        // Any value other than NONE makes the prime task add the internal and pool VM container
        // creation links.
        return VmContainerType.KEY_VALUE_ITEM;
    }

    @Override
    public VmContainerType getSupportedTemplateContainerType() {
        return VmContainerType.NONE;
    }

    @Override
    public ProviderResourceIdType getProviderResourceIdType() {
        // With NAME instead of MOID, the prime task's pre-actions pass a null parameter and its
        // post-actions record no clone or template id.
        return ProviderResourceIdType.NAME;
    }

    @Override
    public Integer getExecutionTimeoutSec(String operationType) throws ProviderException {
        // Both overloads throw, so callers asking for an execution timeout must handle the
        // ProviderException.
        throw new NutanixException("Operation Not Supported");
    }

    @Override
    public Integer getExecutionTimeoutSec(String operationType, String operationSubType) throws ProviderException {
        throw new NutanixException("Operation Not Supported");
    }

    @Override
    public Integer getCallbackTimeoutMins(String operationType) throws ProviderException {
        // Converts the default timeout from milliseconds to whole minutes, truncating: 90,000 ms
        // would give 1. toIntExact throws ArithmeticException if the minutes exceed the int range.
        return Math.toIntExact(TimeUnit.MILLISECONDS.toMinutes(CallbackTimeoutHandler.DEFAULT_TIMEOUT_MS));
    }

    @Override
    public Integer getCallbackTimeoutMins(String operationType, String operationSubType) throws ProviderException {
        return Math.toIntExact(TimeUnit.MILLISECONDS.toMinutes(CallbackTimeoutHandler.DEFAULT_TIMEOUT_MS));
    }

    @Override
    public ImageType getSupportedGoldenImageType() {
        return ImageType.TEMPLATE_VM_WITH_SNAPSHOT;
    }

    @Override
    public List<CloneDiskType> getSupportedCloneDiskTypes() {
        // With only LINKED_DISK listed, determineItVmDiskType picks LINKED_DISK. The list from
        // List.of is immutable.
        return List.of(CloneDiskType.LINKED_DISK);
    }

    @Override
    public boolean isMacAssignedAfterPowerOn() {
        // False means the MAC check runs on the single VM-info read taken before power-on.
        return false;
    }

    @Override
    public boolean isACPIPowerOperationSupported() {
        return true;
    }
}
