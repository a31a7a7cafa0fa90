/*
 * Carries a provisioning scheme, a pool size and an RDSH flag, printed in that order by toString.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class SmartSpec {
    /**
     * Left null when omitted; the DYNAMIC default named in the reason is not applied in this
     * class.
     */
    @VmodlOptional(reason = "If not provided, default ProvisioningScheme will be DYNAMIC.")
    public ProvisioningScheme provisioningScheme;

    /**
     * Primitive, so an unset size reads as 0.
     */
    public int poolSize;

    public boolean isRDSH;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendField(sb, "provisioningScheme", provisioningScheme);
        appendField(sb, "poolSize", poolSize);
        appendField(sb, "isRDSH", isRDSH);
        return buildString("SmartSpec", sb);
    }
}
