/*
 * Supplies a weight ("shares") for each provider operation, and picks the class that supplies them
 * from the connection's provider type. Generic_Provider gets a GenericActionShares built from the
 * connection, Nutanix_Prism gets a NutanixActionShares, and every other type gets this class with
 * its fixed defaults. Actions such as CreateSnapshotAction copy one of these values into their
 * share count when they are constructed.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderActionShares;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.generic.GenericActionShares;
import com.solbevo.daas.cloneprep.providersubsystem.nutanix.NutanixActionShares;

public class CpeActionShares implements IProviderActionShares {
    protected final ProviderType providerType;

    public CpeActionShares(ProviderType providerType) {
        this.providerType = providerType;
    }

    /**
     * The generic provider takes its shares from the connection's capabilities.
     */
    public static IProviderActionShares create(IProviderConnection connection) {
        ProviderType providerType = connection.getProviderConnectionSpec().providerType;
        // Only the generic provider needs the connection object itself; every other type is
        // resolved by the type-only overload.
        return providerType == ProviderType.Generic_Provider ? new GenericActionShares(connection) : create(providerType);
    }

    public static CpeActionShares create(ProviderType providerType) {
        CpeActionShares shares;
        // A null providerType makes this switch throw NullPointerException; any type other than
        // Nutanix_Prism falls to the default.
        switch (providerType) {
            case Nutanix_Prism -> shares = new NutanixActionShares();
            default -> shares = new CpeActionShares(providerType);
        }
        return shares;
    }

    public int getVmInfoShares() {
        return 35;
    }

    public int getListVmShares() {
        return 60;
    }

    public int getPowerOnVmShares() {
        return 12;
    }

    public int getPowerOffVmShares() {
        return 12;
    }

    public int getShutdownVmShares() {
        return 20;
    }

    public int getShutdownVmShares(int delay) {
        // The delay is added as-is to the base value, so a delay of 30 gives 20 + 30 = 50.
        return getShutdownVmShares() + delay;
    }

    public int getRestartVmShares() {
        return 10;
    }

    public int getResetVmShares() {
        return 10;
    }

    public int getSnapshotVmShares() {
        return 40;
    }

    public int getCreateSnapshotShares() {
        return 40;
    }

    public int getDeleteAllSnapshotsShares() {
        return 20;
    }

    public int getDeleteVmShares() {
        return 10;
    }

    public int getMoveVmContainerShares() {
        return 10;
    }

    public int getCreateVmContainerShares() {
        return 5;
    }

    public int getDeleteVmContainerShares() {
        return 5;
    }

    public int getCloneFromVmShares() {
        return 30;
    }

    public int getCloneFromTemplateShares() {
        return 60;
    }

    public int getUpdateVtpmShares() {
        return 5;
    }

    public int getCreateTemplateShares() {
        return 100;
    }

    public int getDeleteTemplateShares() {
        return 50;
    }

    public int getSnapshotRevertVmShares() {
        // Revert follows the snapshot weight, so a subclass that overrides getSnapshotVmShares
        // changes both.
        return getSnapshotVmShares();
    }

    public int getCloneVmShares(boolean cloneFromTemplate, boolean createFullClone) {
        // A full clone costs a flat 240 whatever its source; otherwise a template clone uses 60
        // and a VM clone uses 30, e.g. (true, false) gives 60.
        return createFullClone ? 240 : (cloneFromTemplate ? getCloneFromTemplateShares() : getCloneFromVmShares());
    }

}
