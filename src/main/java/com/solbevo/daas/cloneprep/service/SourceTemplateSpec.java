/*
 * Identifies the source VM and snapshot a request starts from, plus optional customization
 * settings and guest credentials. The VM can be found by vmInstanceUuid or vmMoId and the snapshot
 * by snapshotId or snapshotCreateTime, each pair needing only one member per its reasons, while
 * the name fields serve providers keyed on names. toString prints every field in declaration
 * order, the deprecated versionId included.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.appendSecret;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class SourceTemplateSpec {
	@VmodlOptional(reason = "Required for generic providers using name as unique resource ID")
	public String vmName;

	@VmodlOptional(reason = "Not needed if vmMoId is present")
	public String vmInstanceUuid;

	@VmodlOptional(reason = "Not needed if vmInstanceUuid is present")
	public String vmMoId;

	@VmodlOptional(reason = "Required for provisioning with common provisioning engine")
	public String vmUUID;

	@VmodlOptional(reason = "Required for generic providers using name as unique resource ID")
	public String snapshotName;

	/**
	 * A primitive long, so an absent time reads as 0 rather than null, unlike snapshotId.
	 */
	@VmodlOptional(reason = "Not needed if snapshotId is present")
	public long snapshotCreateTime;

	@VmodlOptional(reason = "Not needed if snapshotCreateTime is present")
	public String snapshotId;

	/**
	 * Marked for removal yet still printed by toString, so removing it means removing that
	 * appendField line too.
	 */
	@Deprecated(forRemoval = true, since = "Horizon 2606")
	public String versionId;

	@VmodlOptional(reason = "Not needed if type is cloneprep")
	public String customizationType;

	@VmodlOptional(reason = "Not needed if type is cloneprep")
	public String customizationSpecName;

	@VmodlOptional
	public String guestUsername;

	/**
	 * Printed through appendSecret, while guestUsername goes through appendField.
	 */
	@VmodlOptional
	public String guestPassword;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendField(sb, "vmName", vmName);
		appendField(sb, "vmInstanceUuid", vmInstanceUuid);
		appendField(sb, "vmMoId", vmMoId);
		appendField(sb, "vmUUID", vmUUID);
		appendField(sb, "snapshotName", snapshotName);
		appendField(sb, "snapshotCreateTime", snapshotCreateTime);
		appendField(sb, "snapshotId", snapshotId);
		appendField(sb, "versionId", versionId);
		appendField(sb, "customizationType", customizationType);
		appendField(sb, "customizationSpecName", customizationSpecName);
		appendField(sb, "guestUsername", guestUsername);
		appendSecret(sb, "guestPassword", guestPassword);
		return buildString("SourceTemplateSpec", sb);
	}
}
