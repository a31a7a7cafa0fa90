/*
 * Turns clone-preparation specs (template, cluster, power, delete and VM-info specs) into request
 * objects for the VDI provider API. Each static method creates a new request, fills it by adding
 * to the lists and writing into the nested specs that the request's getters return, and then
 * returns it, so no state carries over between calls. Requests that target a VM get their VmSpec
 * from a buildVmSpec overload, which sets only the computer name, taken either from a clone name
 * or from the array slot at cloneIndex. Some builders then add a pid or a snapshot entry to that
 * VmSpec. Any method that indexes an array needs cloneIndex to be within that array's bounds, or
 * it throws ArrayIndexOutOfBoundsException.
 */
package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.vdi.provider.api.enums.ComputeContainerType;
import com.solbevo.vdi.provider.api.model.request.CloneVmRequest;
import com.solbevo.vdi.provider.api.model.request.CreateContainerRequest;
import com.solbevo.vdi.provider.api.model.request.CreateVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteContainerRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.GetVmRequest;
import com.solbevo.vdi.provider.api.model.request.RevertVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.UpdateVmRequest;
import com.solbevo.vdi.provider.api.model.request.VmPowerRequest;
import com.solbevo.vdi.provider.api.model.spec.ComputeContainerSpec;
import com.solbevo.vdi.provider.api.model.spec.SnapshotSpec;
import com.solbevo.vdi.provider.api.model.spec.VmContainerSpec;
import com.solbevo.vdi.provider.api.model.spec.VmSpec;

public class GenericProviderParamBuilder {
	/**
	 * Builds a request with exactly one VmContainerSpec, named after the template's
	 * vmContainerName.
	 */
	public static CreateContainerRequest buildCreateContainerRequest(TemplateSpec templateSpec) {
		var ccr = new CreateContainerRequest();

		var spec = new VmContainerSpec();
		spec.setName(templateSpec.vmContainerName);
		ccr.getVmContainerSpecs().add(spec);

		return ccr;
	}

	/**
	 * Uses the same single-entry shape as the create builder, so a delete targets the container
	 * that the create named.
	 */
	public static DeleteContainerRequest buildDeleteContainerRequest(TemplateSpec templateSpec) {
		var dcr = new DeleteContainerRequest();

		var spec = new VmContainerSpec();
		spec.setName(templateSpec.vmContainerName);
		dcr.getVmContainerSpecs().add(spec);

		return dcr;
	}

	public static GetVmRequest buildGetVmRequest(TemplateSpec templateSpec) {
		var gvr = new GetVmRequest();
		// Asks for ALL_INFO and sets only the name on the request's own nested container spec, so
		// the getter must return an existing object.
		gvr.getVmInfoType().add(GetVmRequest.VmInfoType.ALL_INFO);
		gvr.getVmContainerSpec().setName(templateSpec.vmContainerName);
		return gvr;
	}

	/**
	 * Each request carries one clone, named by powerSpec.cloneNames[cloneIndex]; to cover several
	 * clones, the caller builds one request per index.
	 */
	public static VmPowerRequest buildVmPowerRequest(ClonePowerSpec powerSpec, int cloneIndex) {
		var request = new VmPowerRequest();
		request.getVmSpecs().add(buildVmSpec(powerSpec, cloneIndex));

		return request;
	}

	/**
	 * The type is always CLUSTER, and the cluster's clusterMoId becomes the pid next to its
	 * clusterName.
	 */
	public static ComputeContainerSpec buildComputeContainerSpec(ResourceInfo.ClusterSpec clusterSpec) {
		var spec = new ComputeContainerSpec();
		spec.setType(ComputeContainerType.CLUSTER);
		spec.setName(clusterSpec.clusterName);
		spec.setPid(clusterSpec.clusterMoId);
		return spec;
	}

	public static CreateContainerRequest buildCreateContainerRequest(CloneProvisioningSpec provSpec,
			SingleCloneCreationSpec singleCloneCreationSpec, boolean isCloneFromTemplate) {
		// Delegates to the template overload with provSpec.templateSpec, so it returns the same
		// one-container request.
		return buildCreateContainerRequest(provSpec.templateSpec);
	}

	public static CloneVmRequest buildCloneVmRequest(TemplateSpec templateSpec) {
		// Returns a bare request, which the provisioning overload below then fills.
		return new CloneVmRequest();
	}

	public static CloneVmRequest buildCloneVmRequest(CloneProvisioningSpec provSpec,
			SingleCloneCreationSpec singleCloneCreationSpec, boolean isCloneFromTemplate) {
		var request = buildCloneVmRequest(provSpec.templateSpec);
		// Writes the target cluster into the request's clone spec, so getCloneSpec must already
		// return an object.
		request.getCloneSpec().setComputeContainerSpec(buildComputeContainerSpec(provSpec.clusterSpec));

		return request;
	}

	/**
	 * Like the power builder, this adds a single VmSpec named by
	 * deleteSpec.cloneNames[cloneIndex].
	 */
	public static DeleteVmRequest buildDeleteVmRequest(CloneDeleteSpec deleteSpec, int cloneIndex) {
		var request = new DeleteVmRequest();
		request.getVmSpecs().add(buildVmSpec(deleteSpec, cloneIndex));
		return request;
	}

	public static VmSpec buildVmSpec(String cloneName) {
		var vmSpec = new VmSpec();
		vmSpec.setComputerName(cloneName);
		return vmSpec;
	}

	public static VmSpec buildVmSpec(SingleCloneCreationSpec singleCloneSpec) {
		var vmSpec = new VmSpec();
		vmSpec.setComputerName(singleCloneSpec.cloneName);
		return vmSpec;
	}

	public static VmSpec buildVmSpec(ClonePowerSpec powerSpec, int cloneIndex) {
		var vmSpec = new VmSpec();
		vmSpec.setComputerName(powerSpec.cloneNames[cloneIndex]);
		return vmSpec;
	}

	public static VmSpec buildVmSpec(CloneDeleteSpec deleteSpec, int cloneIndex) {
		var vmSpec = new VmSpec();
		vmSpec.setComputerName(deleteSpec.cloneNames[cloneIndex]);
		return vmSpec;
	}

	public static VmSpec buildVmSpec(VmInfoSpec infoSpec, int cloneIndex) {
		var vmSpec = new VmSpec();
		vmSpec.setComputerName(infoSpec.vmNames[cloneIndex]);
		return vmSpec;
	}

	/**
	 * Takes the name and the pid from the same index, so vmNames and vmMOIDs act as parallel
	 * arrays; for example, cloneIndex 2 reads vmNames[2] and vmMOIDs[2].
	 */
	public static VmSpec buildVmInfoWithMoid(VmInfoSpec infoSpec, int cloneIndex) {
		var vmSpec = buildVmSpec(infoSpec, cloneIndex);
		vmSpec.setPid(infoSpec.vmMOIDs[cloneIndex]);
		return vmSpec;
	}

	/**
	 * The snapshot is identified by pid. The create builder below identifies its snapshot by name
	 * instead.
	 */
	public static VmSpec buildVmInfoWithSnapshotId(VmInfoSpec infoSpec, int cloneIndex, String snapshotId) {
		var vmSpec = buildVmSpec(infoSpec, cloneIndex);
		var snapshotSpec = new SnapshotSpec();
		snapshotSpec.setPid(snapshotId);
		vmSpec.getSnapshotSpecs().add(snapshotSpec);
		return vmSpec;
	}

	public static RevertVmSnapshotRequest buildRevertVmSnapshotRequest(VmInfoSpec vmInfoSpec, int cloneIndex,
			String snapshotId) {
		var request = new RevertVmSnapshotRequest();
		request.getVmSpecs().add(buildVmInfoWithSnapshotId(vmInfoSpec, cloneIndex, snapshotId));
		return request;
	}

	public static CreateVmSnapshotRequest buildCreateVmSnapshotRequest(VmInfoSpec vmInfoSpec, int cloneIndex,
			String snapshotName) {
		// The new snapshot is given only a name and is attached to the named VM's snapshot list.
		var vmSpec = buildVmSpec(vmInfoSpec, cloneIndex);
		var snapshotSpec = new SnapshotSpec();
		snapshotSpec.setName(snapshotName);
		vmSpec.getSnapshotSpecs().add(snapshotSpec);
		var request = new CreateVmSnapshotRequest();
		request.getVmSpecs().add(vmSpec);
		return request;
	}

	/**
	 * No snapshot is named here; the deleteAllSnapshots flag makes the request cover every
	 * snapshot of the VM at cloneIndex.
	 */
	public static DeleteVmSnapshotRequest buildDeleteAllSnapshotsRequest(VmInfoSpec vmInfoSpec, int cloneIndex) {
		var request = new DeleteVmSnapshotRequest();
		request.getVmSpecs().add(buildVmSpec(vmInfoSpec, cloneIndex));
		request.setDeleteAllSnapshots(true);
		return request;
	}

	/**
	 * Lists VTPM as the only update type and sets the matching attribute to enableVtpm, so false
	 * asks for vTPM to be off. The VM is identified by cloneName alone.
	 */
	public static UpdateVmRequest buildUpdateVmRequest(TemplateSpec templateSpec, String cloneName, boolean enableVtpm) {
		var request = new UpdateVmRequest();
		request.getVmUpdateTypes().add(UpdateVmRequest.UpdateType.VTPM);

		request.getVmAttributesSpec().setVTpmEnabled(enableVtpm);

		request.getVmSpecs().add(buildVmSpec(cloneName));
		return request;
	}

}
