/*
 * Describes one clone by UUID, MOID, name and guest computer name, with an optional machine
 * password, advanced configuration, and network and snapshot specs for the common provisioning
 * engine. Field printing lives in the protected appendFields rather than in toString, so the
 * creation, finalize and resync subclasses call it and then append their own fields before
 * buildString applies their label.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;

import java.util.List;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.appendList;
import static com.solbevo.daas.cloneprep.common.StringUtil.appendSecret;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class SingleCloneSpec {
    public String cloneUUID;

    public String cloneMOID;

    public String cloneName;

    public String guestComputerName;

    /**
     * The only field here printed with appendSecret instead of appendField.
     */
    @VmodlOptional(reason = "Required if AD operations are done out of band.")
    public String machinePassword;

    @VmodlOptional
    public AdvancedConfigurationSpec advConfig;

    @VmodlOptional(reason = "Required to set network resource (e.g. MAC) with common provisioning engine")
    public List<VmResourceInfo.VmNetworkSpec> networkSpecs;

    @VmodlOptional(reason = "Required for snapshot operations with common provisioning engine")
    public VmResourceInfo.VmSnapshotSpec snapshotSpec;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendFields(sb);
        return buildString("SingleCloneSpec", sb);
    }

    /**
     * Writes this class's fields in declaration order without a label, so callers must wrap sb
     * with buildString; a field added here appears in every subclass's string form.
     */
    protected void appendFields(StringBuilder sb) {
        appendField(sb, "cloneUUID", cloneUUID);
        appendField(sb, "cloneMOID", cloneMOID);
        appendField(sb, "cloneName", cloneName);
        appendField(sb, "guestComputerName", guestComputerName);
        appendSecret(sb, "machinePassword", machinePassword);
        appendField(sb, "advConfig", advConfig);
        appendList(sb, "networkSpecs", networkSpecs);
        appendField(sb, "snapshotSpec", snapshotSpec);
    }
}
