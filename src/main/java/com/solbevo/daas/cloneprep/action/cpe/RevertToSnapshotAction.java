/*
 * Single provider call to roll a VM back to a snapshot. The constructor stores the spec, the index
 * and the snapshot spec. execute then hands them to the provider connection together with the
 * inherited providerCallback. Unlike the power actions, it has no skip check and ignores
 * actionParams, so every execution reaches the provider.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Reverts the VM at cloneIndex of vmInfoSpec to the snapshot snapshotSpec names.
 */
public class RevertToSnapshotAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(RevertToSnapshotAction.class);

   private final VmInfoSpec vmInfoSpec;
   private final int cloneIndex;
   private final VmResourceInfo.VmSnapshotSpec snapshotSpec;

   public RevertToSnapshotAction(Task parentTask, IProviderConnection providerConnection, VmInfoSpec vmInfoSpec,
                                 int cloneIndex, VmResourceInfo.VmSnapshotSpec snapshotSpec) {
      super(parentTask, providerConnection);
      this.vmInfoSpec = vmInfoSpec;
      this.cloneIndex = cloneIndex;
      this.snapshotSpec = snapshotSpec;
      logger.debug("Creating a new RevertToSnapshotAction for Task {}", parentTask);
      // Uses the snapshot-revert share count for this action's mSharesNum.
      mSharesNum = cpeActionShares.getSnapshotRevertVmShares();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      // snapshotSpec appears here through its string form.
      logger.debug("Executing action {} for VM index {} to snapshot {}", this, cloneIndex, snapshotSpec);
      // Returns as soon as the request is started. Success or failure arrives through
      // providerCallback and the inherited result handling.
      providerConnection.revertSnapshot(vmInfoSpec, cloneIndex, snapshotSpec, providerCallback);
   }
}
