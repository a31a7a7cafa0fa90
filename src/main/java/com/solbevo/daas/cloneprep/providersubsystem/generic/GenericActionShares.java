/*
 * Derives each action's share count from the provider's execution timeout for the matching
 * operation, so an operation the provider allows more time gets a larger weight. Every getter
 * returns the timeout value itself; when the lookup throws ProviderException, it logs a warning
 * and returns a fixed default instead. Shutdown adds the caller's initial delay on both paths.
 * Moving a VM container is the only operation with no value, and its getter always throws.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderActionShares;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.vdi.provider.api.enums.DiskType;
import com.solbevo.vdi.provider.api.enums.OperationType;

public class GenericActionShares implements IProviderActionShares{
    private static final CPLogger log = new CPLogger(GenericActionShares.class);

    /**
     * Read once in the constructor and used by every getter; this class never fetches the
     * capabilities from the connection again.
     */
    private final IProviderCapabilities capabilities;

    public GenericActionShares(final IProviderConnection connection) {
        this.capabilities = connection.getHypervisorCapabilities();
    }

    @Override
    public int getCreateVmContainerShares() {
        try {
            // A timeout value of 30 from the provider becomes 30 shares here.
            return capabilities.getExecutionTimeoutSec(OperationType.CREATE_CONTAINERS.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 5;
            log.warn("Failed to get provider execution timeout for CREATE_CONTAINERS operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getDeleteVmContainerShares() {
        try {
            // Uses the same fallback of 5 as container creation.
            return capabilities.getExecutionTimeoutSec(OperationType.DELETE_CONTAINERS.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 5;
            log.warn("Failed to get provider execution timeout for DELETE_CONTAINERS operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getMoveVmContainerShares() {
        // Callers get UnsupportedOperationException rather than a default, so move actions cannot
        // be weighted through this class.
        throw new UnsupportedOperationException("Move VM Container Not supported yet.");
    }

    @Override
    public int getCreateTemplateShares() {
        try {
            return capabilities.getExecutionTimeoutSec(OperationType.CREATE_TEMPLATES.name());
        } catch (final ProviderException e) {
            // Template creation has the largest default apart from full clones.
            final int defaultCpeShares = 100;
            log.warn("Failed to get provider execution timeout for CREATE_TEMPLATES operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getDeleteTemplateShares() {
        try {
            return capabilities.getExecutionTimeoutSec(OperationType.DELETE_TEMPLATES.name());
        } catch (final ProviderException e) {
            // Deletion falls back to half the creation default.
            final int defaultCpeShares = 50;
            log.warn("Failed to get provider execution timeout for DELETE_TEMPLATES operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getCloneVmShares(boolean cloneFromTemplate, boolean createFullClone) {
        // Full clones use the timeout specific to the FULL disk type
        if (createFullClone) {
            try {
                // The two-argument lookup narrows the CLONE_VM timeout to the FULL disk type; its
                // default of 240 is the largest in this class.
                return capabilities.getExecutionTimeoutSec(OperationType.CLONE_VM.name(), DiskType.FULL.name());
            } catch (final ProviderException e) {
                final int defaultCpeShares = 240;
                log.warn("Failed to get provider execution timeout for FULL CLONE_VM operation. " +
                        "Using default value of {}.", defaultCpeShares);
                return defaultCpeShares;
            }
        } else {
            // When createFullClone is false, the plain CLONE_VM timeout is used, with a default of
            // 30.
            try {
                return capabilities.getExecutionTimeoutSec(OperationType.CLONE_VM.name());
            } catch (final ProviderException e) {
                final int defaultCpeShares = 30;
                log.warn("Failed to get provider execution timeout for CLONE_VM operation. " +
                        "Using default value of {}.", defaultCpeShares);
                return defaultCpeShares;
            }
        }
    }

    @Override
    public int getVmInfoShares() {
        try {
            // Fetching VM info falls back to 35.
            return capabilities.getExecutionTimeoutSec(OperationType.GET_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 35;
            log.warn("Failed to get provider execution timeout for GET_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getUpdateVtpmShares() {
        try {
            // vTPM updates are weighted by the general UPDATE_VM timeout.
            return capabilities.getExecutionTimeoutSec(OperationType.UPDATE_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 5;
            log.warn("Failed to get provider execution timeout for UPDATE_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getDeleteVmShares() {
        try {
            // VM deletion falls back to 10.
            return capabilities.getExecutionTimeoutSec(OperationType.DELETE_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 10;
            log.warn("Failed to get provider execution timeout for DELETE_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getPowerOnVmShares() {
        try {
            // Power-on and power-off share the same default of 12.
            return capabilities.getExecutionTimeoutSec(OperationType.POWER_ON_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 12;
            log.warn("Failed to get provider execution timeout for POWER_ON_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getPowerOffVmShares() {
        try {
            return capabilities.getExecutionTimeoutSec(OperationType.POWER_OFF_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 12;
            log.warn("Failed to get provider execution timeout for POWER_OFF_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getShutdownVmShares(int initialDelay) {
        try {
            // The delay is added to the timeout, so a timeout of 60 with initialDelay 15 gives 75,
            // and on fallback 20 plus 15 gives 35.
            return capabilities.getExecutionTimeoutSec(OperationType.SHUTDOWN_VM.name()) + initialDelay;
        } catch (final ProviderException e) {
            final int defaultCpeShares = 20;
            log.warn("Failed to get provider execution timeout for SHUTDOWN_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares + initialDelay;
        }
    }

    @Override
    public int getRestartVmShares() {
        try {
            // Restart and reset each fall back to 10.
            return capabilities.getExecutionTimeoutSec(OperationType.RESTART_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 10;
            log.warn("Failed to get provider execution timeout for RESTART_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getResetVmShares() {
        try {
            return capabilities.getExecutionTimeoutSec(OperationType.RESET_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 10;
            log.warn("Failed to get provider execution timeout for RESET_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getCreateSnapshotShares() {
        try {
            // Snapshot creation and revert share a default of 40.
            return capabilities.getExecutionTimeoutSec(OperationType.CREATE_VM_SNAPSHOT.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 40;
            log.warn("Failed to get provider execution timeout for CREATE_VM_SNAPSHOT operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getSnapshotRevertVmShares() {
        try {
            return capabilities.getExecutionTimeoutSec(OperationType.REVERT_VM_SNAPSHOT.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 40;
            log.warn("Failed to get provider execution timeout for REVERT_VM_SNAPSHOT operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getDeleteAllSnapshotsShares() {
        try {
            // Deleting all snapshots is weighted by the DELETE_VM_SNAPSHOT timeout, with a default
            // of 20.
            return capabilities.getExecutionTimeoutSec(OperationType.DELETE_VM_SNAPSHOT.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 20;
            log.warn("Failed to get provider execution timeout for DELETE_VM_SNAPSHOT operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }

    @Override
    public int getListVmShares() {
        try {
            // Listing VMs falls back to 60, the largest default after full clones and template
            // creation.
            return capabilities.getExecutionTimeoutSec(OperationType.LIST_VM.name());
        } catch (final ProviderException e) {
            final int defaultCpeShares = 60;
            log.warn("Failed to get provider execution timeout for LIST_VM operation. " +
                    "Using default value of {}.", defaultCpeShares);
            return defaultCpeShares;
        }
    }
}
