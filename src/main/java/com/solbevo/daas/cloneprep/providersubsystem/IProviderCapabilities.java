/*
 * Describes what a provider supports and how long its operations may run. The lookup methods may
 * throw ProviderException, which GenericActionShares catches so that it can fall back to fixed
 * defaults.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderResourceIdType;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

import java.util.List;

public interface IProviderCapabilities {
    boolean isPrimeToTemplate();
    boolean isUniqueSnapshotNameRequired();
    boolean isExplicitSnapshotDeletionRequired();
    boolean isVtpmMgmtDisabled();
    TemplateSpec.VmContainerType getSupportedVmContainerType() throws ProviderException;
    TemplateSpec.VmContainerType getSupportedTemplateContainerType() throws ProviderException;
    ProviderResourceIdType getProviderResourceIdType() throws ProviderException;
    /**
     * operationType is an operation enum name, such as OperationType.CREATE_TEMPLATES.name() in
     * GenericActionShares; the boxed result is unboxed to int there, so a null would raise
     * NullPointerException.
     */
    Integer getExecutionTimeoutSec(final String operationType) throws ProviderException;
    /**
     * The second argument narrows the timeout to a disk type name, as DiskType.FULL.name() does
     * for full clones.
     */
    Integer getExecutionTimeoutSec(final String operationType, final String cloneDiskType) throws ProviderException;
    Integer getCallbackTimeoutMins(final String operationType) throws ProviderException;
    Integer getCallbackTimeoutMins(final String operationType, final String cloneDiskType) throws ProviderException;
    ImageType getSupportedGoldenImageType() throws ProviderException;
    List<CloneDiskType> getSupportedCloneDiskTypes() throws ProviderException;
    boolean isMacAssignedAfterPowerOn();
    boolean isACPIPowerOperationSupported();
}
