/*
 * Declares the share count each provider action is given (CreateTemplateAction and
 * DeleteTemplateAction store theirs in mSharesNum); most getters take no input, while clone and
 * shutdown values depend on their arguments.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

public interface IProviderActionShares {
    int getCreateVmContainerShares();
    int getDeleteVmContainerShares();
    int getMoveVmContainerShares();
    int getCreateTemplateShares();
    int getDeleteTemplateShares();
    int getCloneVmShares(boolean cloneFromTemplate, boolean createFullClone);
    int getVmInfoShares();
    int getUpdateVtpmShares();
    int getDeleteVmShares();

    int getPowerOnVmShares();
    int getPowerOffVmShares();
    /**
     * GenericActionShares adds initialDelay to the value it returns.
     */
    int getShutdownVmShares(int initialDelay);
    int getRestartVmShares();
    int getResetVmShares();

    int getCreateSnapshotShares();
    int getSnapshotRevertVmShares();
    int getDeleteAllSnapshotsShares();
    int getListVmShares();
}
