/*
 * Provisions a single clone through the provider. The constructor uses the given image type, or
 * derives it from the provider's capabilities. It sizes the action's shares by whether the source
 * is a template and whether the clone gets a full disk. execute() starts cloneVM with the shared
 * callback. The overridden handleProviderResult records the returned clone id, then applies the
 * base retry rule.
 */
package com.solbevo.daas.cloneprep.action.cpe;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderCapabilities;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.service.CloneDiskType;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.workflowengine.Task;

/**
 * Creates one clone from the golden image of provSpec. On success it keeps the id the provider
 * returns for getCloneId (null when the provider returns none).
 */
public class CreateCloneAction extends CpeAction {

   private static final CPLogger logger = new CPLogger(CreateCloneAction.class);

   private final CloneProvisioningSpec provSpec;
   private final SingleCloneCreationSpec singleCloneSpec;
   /**
    * Decides both the source the provider clones from and, in the constructor, the share count.
    */
   private final ImageType imageType;
   private String cloneId;

   /**
    * Clones from the golden image that priming made: a template when the provider primes to a
    * template, else the internal VM with its snapshot.
    */
   public CreateCloneAction(Task parentTask, IProviderConnection providerConnection,
                            CloneProvisioningSpec provSpec, SingleCloneCreationSpec singleCloneSpec) {
      // A provider with null capabilities counts as not priming to a template, which selects
      // VM_WITH_SNAPSHOT.
      this(parentTask, providerConnection, provSpec, singleCloneSpec,
              isPrimeToTemplate(providerConnection) ? ImageType.TEMPLATE_VM : ImageType.VM_WITH_SNAPSHOT);
   }

   public CreateCloneAction(Task parentTask, IProviderConnection providerConnection,
                            CloneProvisioningSpec provSpec, SingleCloneCreationSpec singleCloneSpec, ImageType imageType) {
      super(parentTask, providerConnection);
      this.provSpec = provSpec;
      this.singleCloneSpec = singleCloneSpec;
      this.imageType = imageType;
      logger.debug("Creating a new CreateCloneAction for Task {}", parentTask);
      // Both template image types count as template sources; VM_WITH_SNAPSHOT and any other type
      // do not.
      boolean fromTemplate = imageType == ImageType.TEMPLATE_VM || imageType == ImageType.TEMPLATE_VM_WITH_SNAPSHOT;
      // The disk counts as full only when provSpec.cloneDiskType equals FULL_DISK; since equals is
      // called on the constant, a null disk type counts as not full.
      mSharesNum = cpeActionShares.getCloneVmShares(fromTemplate, CloneDiskType.FULL_DISK.equals(provSpec.cloneDiskType));
   }

   private static boolean isPrimeToTemplate(IProviderConnection providerConnection) {
      IProviderCapabilities capabilities = providerConnection.getHypervisorCapabilities();
      return capabilities != null && capabilities.isPrimeToTemplate();
   }

   @Override
   public void execute(ActionInParam actionParams) throws CPException {
      logger.debug("Executing action {} for clone {}", this, singleCloneSpec.cloneName);
      // Returns once the operation has started; the outcome arrives through providerCallback and
      // is read in waitForCompletion.
      providerConnection.cloneVM(provSpec, singleCloneSpec, imageType, providerCallback);
   }

   @Override
   protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data,
           CPException cpException, RetryOperation retryOperation) throws CPException {
      // Only Success writes cloneId; other statuses leave it as it was.
      if (status == ProviderTaskStatus.Success) {
         // Data that is not a String, including null, yields null rather than a cast failure.
         cloneId = data instanceof String ? (String) data : null;
         logger.debug("Clone {} created. Clone id - {}", singleCloneSpec.cloneName, cloneId);
      }
      // The base rule still applies, so a retryable Error asks for a retry.
      return super.handleProviderResult(status, data, cpException, retryOperation);
   }

   /**
    * Null until a Success result has been handled, and when the provider returned no id.
    */
   public String getCloneId() {
      return cloneId;
   }
}
