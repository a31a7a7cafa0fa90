/*
 * Stateless builders that turn one ResourcePrimingSpec into the specs of priming's steps:
 * provisioning the internal template (IT) VM, describing the template made from it, and single-VM
 * power and info specs. Template specs are copied rather than edited, so a caller's TemplateSpec
 * keeps its container name while the IT VM is placed in InternalVMs. Generated names come from
 * fixed prefixes plus template name and id, or from random characters. Other fields are handed
 * over by reference, so built specs share arrays and objects with their input.
 */
package com.solbevo.daas.cloneprep.common.util;

import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.TemplateVmSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;

import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Builders of the specs the tasks hand to their actions, and the names the engine gives.
 */
public final class CpeUtil {
   /**
    * The VM container the internal template VM lives in; clones go to PoolVMs.
    */
   private static final String INTERNAL_VMS_CONTAINER = "InternalVMs";
   private static final String POOL_CONTAINER_PREFIX = "cpe-";
   private static final int MAX_COMPUTER_NAME_LENGTH = 15;
   /**
    * With the 2-character IT prefix this leaves 15 - 2 - 6 = 7 characters for the template part.
    */
   private static final int COMPUTER_NAME_RANDOM_LENGTH = 6;

   private CpeUtil() {
   }

   /**
    * @return a copy of templateSpec whose vmContainerName is containerName (null when templateSpec
    *         is null). The caller's spec is left as it is.
    */
   public static TemplateSpec getTemplateSpecForVmContainer(TemplateSpec templateSpec, String containerName) {
      if (templateSpec == null) {
         return null;
      }
      // A fresh object, so setting the container below never touches the caller's spec; any
      // TemplateSpec field not copied here keeps its default in the copy.
      TemplateSpec copy = new TemplateSpec();
      copy.id = templateSpec.id;
      copy.name = templateSpec.name;
      copy.vmContainerType = templateSpec.vmContainerType;
      copy.vmContainerName = containerName;
      copy.folderName = templateSpec.folderName;
      copy.unprimeCleanup = templateSpec.unprimeCleanup;
      return copy;
   }

   /**
    * @return the name of the container (key, category) that holds the VM containers of one
    *         template, e.g. cpe-Win11-7f3a for template Win11 with id 7f3a.
    */
   public static String getCpePoolContainerName(String templateName, String templateId) {
      // No length check or escaping; a null name prints as null, e.g. cpe-null-7f3a.
      return POOL_CONTAINER_PREFIX + templateName + "-" + templateId;
   }

   /**
    * @return a computer account name of at most 15 characters: IT, up to 7 letters or digits of
    *         the template name, and 6 random characters (e.g. ITWIN11A3F9K2).
    */
   public static String generateComputerAccountName(String templateName) {
      StringBuilder name = new StringBuilder("IT");
      int prefixMax = MAX_COMPUTER_NAME_LENGTH - name.length() - COMPUTER_NAME_RANDOM_LENGTH;
      // A null template name yields IT plus the random part, 8 characters.
      if (templateName != null) {
         for (char c : templateName.toCharArray()) {
            // name.length() - 2 is the template characters taken so far; stopping at 7 leaves room
            // for the 6 random ones.
            if (name.length() - 2 >= prefixMax) {
               break;
            }
            // Only ASCII letters and digits are kept, and skipped ones use none of the budget,
            // e.g. "Win 11!" contributes Win11.
            if (c < 128 && Character.isLetterOrDigit(c)) {
               name.append(c);
            }
         }
      }
      // 32 upper-case characters; I, O, 0 and 1 are not among them.
      String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
      for (int i = 0; i < COMPUTER_NAME_RANDOM_LENGTH; i++) {
         // Per-thread generator, so concurrent tasks don't share one Random; 32^6, about 1.07
         // billion, suffixes per prefix.
         name.append(chars.charAt(ThreadLocalRandom.current().nextInt(chars.length())));
      }
      // Only template letters change, the random part being upper case already; Locale.ROOT
      // ignores the default locale.
      return name.toString().toUpperCase(Locale.ROOT);
   }

   /**
    * @return a VmInfoSpec naming one VM, in both the per-VM and the flat form.
    */
   public static VmInfoSpec buildVmInfoSpec(TemplateSpec templateSpec,
                                            ResourceInfo.WorkloadContainerSpec workloadContainerSpec,
                                            String vmUuid, String vmName, String vmMoid) {
      // Both shapes are filled, so readers of singleVmInfoSpecs and of the parallel vmUUIDs,
      // vmNames and vmMOIDs arrays see the same VM at index 0.
      VmInfoSpec infoSpec = new VmInfoSpec();
      infoSpec.templateSpec = templateSpec;
      infoSpec.workloadContainerSpec = workloadContainerSpec;
      VmInfoSpec.SingleVmInfoSpec single = new VmInfoSpec.SingleVmInfoSpec();
      single.vmUUID = vmUuid;
      single.vmName = vmName;
      single.vmMOID = vmMoid;
      infoSpec.singleVmInfoSpecs = new VmInfoSpec.SingleVmInfoSpec[] {single};
      infoSpec.vmUUIDs = new String[] {vmUuid};
      infoSpec.vmNames = new String[] {vmName};
      infoSpec.vmMOIDs = new String[] {vmMoid};
      return infoSpec;
   }

   /**
    * @return a ClonePowerSpec naming one VM, in both the per-clone and the flat form.
    */
   public static ClonePowerSpec buildClonePowerSpec(TemplateSpec templateSpec,
                                                    ResourceInfo.WorkloadContainerSpec workloadContainerSpec,
                                                    String vmUuid, String vmName, String vmMoid) {
      // Same pattern as buildVmInfoSpec, but the flat form holds UUIDs and names only; the MOID is
      // in the per-clone spec alone.
      ClonePowerSpec powerSpec = new ClonePowerSpec();
      powerSpec.templateSpec = templateSpec;
      powerSpec.workloadContainerSpec = workloadContainerSpec;
      SingleCloneSpec single = new SingleCloneSpec();
      single.cloneUUID = vmUuid;
      single.cloneName = vmName;
      single.cloneMOID = vmMoid;
      powerSpec.singleCloneSpecs = new SingleCloneSpec[] {single};
      powerSpec.cloneUUIDs = new String[] {vmUuid};
      powerSpec.cloneNames = new String[] {vmName};
      return powerSpec;
   }

   /**
    * @return the provisioning spec of the internal template VM: a full clone of the master VM
    *         named itMachineName, in the template's InternalVMs container.
    */
   public static CloneProvisioningSpec buildCloneProvisioningSpec(ResourcePrimingSpec primeSpec, String itMachineName) {
      // Connection, AD, customization, storage, compute, network, policy and disk settings come
      // straight from primeSpec, shared by reference.
      CloneProvisioningSpec provSpec = new CloneProvisioningSpec();
      provSpec.vcConnSpec = primeSpec.vcConnSpec;
      provSpec.providerConnSpec = primeSpec.providerConnSpec;
      provSpec.adConnSpec = primeSpec.adConnSpec;
      provSpec.parentDjoinInfo = primeSpec.parentDjoinInfo;
      provSpec.guestCustSpec = primeSpec.guestCustSpec;
      provSpec.storageSpec = primeSpec.storageSpec;
      provSpec.storageContainerSpecs = primeSpec.storageContainerSpecs;
      provSpec.workloadContainerSpec = primeSpec.workloadContainerSpec;
      provSpec.clusterSpec = primeSpec.clusterSpec;
      provSpec.computeSpec = primeSpec.computeSpec;
      // Only the first compute override is used, as a single IT VM is made; a null or empty array
      // leaves computeOrideSpec unset.
      if (primeSpec.computeOrideSpecs != null && primeSpec.computeOrideSpecs.length > 0) {
         provSpec.computeOrideSpec = primeSpec.computeOrideSpecs[0];
      }
      provSpec.useNetworkFromParentImage = primeSpec.useNetworkFromParentImage;
      provSpec.networkSpecs = primeSpec.networkSpecs;
      provSpec.vmPolicySpecs = primeSpec.vmPolicySpecs;
      provSpec.advancedConfig = primeSpec.advancedConfig;
      // The passed name, not primeSpec.itMachineName, names the VM here and in single.cloneName;
      // buildTemplateVmSpecForItVm reads primeSpec.itMachineName, so the two specs agree on the
      // name only when the caller passes that value.
      provSpec.itMachineName = itMachineName;
      provSpec.cloneProfileId = primeSpec.cloneProfileId;
      provSpec.replicaProfileId = primeSpec.replicaProfileId;
      // A copy pointing at InternalVMs, so primeSpec.templateSpec keeps its own container name.
      provSpec.templateSpec = getTemplateSpecForVmContainer(primeSpec.templateSpec, INTERNAL_VMS_CONTAINER);
      provSpec.masterVmSpec = primeSpec.masterVmSpec;
      provSpec.cloneDiskSpecs = primeSpec.cloneDiskSpecs;

      // One clone, the IT VM, using the UUID, MOID and guest computer name the prime spec already
      // holds.
      SingleCloneCreationSpec single = new SingleCloneCreationSpec();
      single.cloneUUID = primeSpec.itMachineUUID;
      single.cloneMOID = primeSpec.itMachineMOID;
      single.cloneName = itMachineName;
      single.guestComputerName = primeSpec.itComputerName;
      provSpec.singleCloneSpecs = new SingleCloneCreationSpec[] {single};
      return provSpec;
   }

   /**
    * @return the spec of the template made from the internal template VM: the IT VM is the source,
    *         the master VM the parent, one template named itMachineName.
    * @param vmContainerType    the container type the provider keeps templates in.
    * @param inTemplateContainer true to put the template into the template's InternalVMs
    *                            container (when the type is not NONE); false for no container.
    */
   public static TemplateVmSpec buildTemplateVmSpecForItVm(ResourcePrimingSpec primeSpec,
                                                           TemplateSpec.VmContainerType vmContainerType,
                                                           boolean inTemplateContainer) {
      // source and the single template entry both name the IT VM by the same name, UUID and MOID;
      // its parent is the master VM.
      TemplateVmSpec templateVmSpec = new TemplateVmSpec();
      SourceTemplateSpec source = new SourceTemplateSpec();
      source.vmName = primeSpec.itMachineName;
      source.vmUUID = primeSpec.itMachineUUID;
      source.vmMoId = primeSpec.itMachineMOID;
      templateVmSpec.source = source;
      templateVmSpec.parent = primeSpec.masterVmSpec;
      TemplateVmSpec.SingleTemplateVmSpec single = new TemplateVmSpec.SingleTemplateVmSpec();
      single.name = primeSpec.itMachineName;
      single.uuid = primeSpec.itMachineUUID;
      single.moid = primeSpec.itMachineMOID;
      templateVmSpec.singleTemplateVmSpecs = new TemplateVmSpec.SingleTemplateVmSpec[] {single};
      templateVmSpec.workloadContainerSpec = primeSpec.workloadContainerSpec;
      // Unless asked for with a real type, templateSpec stays unset: false, null or NONE all skip
      // the container.
      if (inTemplateContainer && vmContainerType != null && vmContainerType != TemplateSpec.VmContainerType.NONE) {
         templateVmSpec.templateSpec = getTemplateSpecForVmContainer(primeSpec.templateSpec, INTERNAL_VMS_CONTAINER);
         // Null when primeSpec.templateSpec is null, and then there is nothing to set the type on.
         if (templateVmSpec.templateSpec != null) {
            // The provider's container type replaces the one copied from the prime spec.
            templateVmSpec.templateSpec.vmContainerType = vmContainerType;
         }
      }
      return templateVmSpec;
   }
}
