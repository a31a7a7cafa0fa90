/*
 * Describes a template by id and name, where its VM is grouped through a container type and name
 * plus a folder name, and an unprime cleanup flag; toString prints all six fields in declaration
 * order.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class TemplateSpec {

    /**
     * Declaration order fixes the ordinals, FOLDER 0 through NONE 3, so inserting a constant
     * shifts the later ones.
     */
    public enum VmContainerType {
        FOLDER,
        TAG,
        KEY_VALUE_ITEM,
        NONE            // No VM Container
    }

    public String id;
    public String name;

    /**
     * Null when omitted, which is distinct from the explicit NONE constant.
     */
    @VmodlOptional(reason = "Required only for Generic Provider Type")
    public VmContainerType vmContainerType;

    @VmodlOptional
    public String vmContainerName;

    @VmodlOptional
    public String folderName;

    // Whether the template VM will be cleaned up in the unprime workflow.
    @VmodlOptional
    public boolean unprimeCleanup;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendField(sb, "id", id);
        appendField(sb, "name", name);
        appendField(sb, "vmContainerType", vmContainerType);
        appendField(sb, "vmContainerName", vmContainerName);
        appendField(sb, "folderName", folderName);
        appendField(sb, "unprimeCleanup", unprimeCleanup);
        return buildString("TemplateSpec", sb);
    }
}
