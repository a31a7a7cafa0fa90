/*
 * Holds how a clone's guest OS is customized: which clone customization type and which domain join
 * strategy to use, plus an optional customization strategy and time zone. toString passes the four
 * fields, in declaration order, to StringUtil.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;

/**
 * Guest customization specific details. The customization is supported for clones only
 */
@VmodlDataClass
public class GuestCustomizationSpec {

    // Cloning specific customization type
    public static enum CloneCustomizationType {
        CLONEPREP,
        SYSPREP
    }

    // Domain Join customization strategy
    public static enum DomainJoinType {
        HORIZON,
        MICROSOFT_SYSPREP
    }

    /**
     * Unlike custStrategy and timeZone, these two fields carry no VmodlOptional annotation, so
     * they are expected on every spec.
     */
    public CloneCustomizationType custType;
    public DomainJoinType joinType;

    @VmodlOptional
    public CustomizationStrategy custStrategy;

    /**
     * The value is an index number written as a string, not a zone name; when it is left null, no
     * specific zone is requested.
     */
    @VmodlOptional(reason = "Required for setting a specific time zone on guest OS. " +
                            "For Windows, expecting time zone index as provided at https://learn.microsoft.com/en-us/previous-versions/windows/embedded/ms912391(v=winembedded.11)" +
                            "in string format e.g. '4' for 'Pacific Standard Time'")
    public String timeZone;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendField(sb, "custType", custType);
        StringUtil.appendField(sb, "joinType", joinType);
        StringUtil.appendField(sb, "custStrategy", custStrategy);
        StringUtil.appendField(sb, "timeZone", timeZone);
        return StringUtil.buildString("GuestCustomizationSpec", sb);
    }
}
