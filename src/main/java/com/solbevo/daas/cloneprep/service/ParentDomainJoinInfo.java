package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.common.StringUtil;

/**
 * ParentDomainJoinInfo; This stores details of a parent domain that the VM is joined with.
 * Ideally, for each clone, there should be a unique <domainName, vmName> pair. In case
 * of a legacy domain, machinePassword should be used to recreate a machine account on
 * demand, in case the machine account was disabled for some reason.
 */
@VmodlDataClass
public class ParentDomainJoinInfo {
    // Parent domain fully qualified name
    public String fqdn;

    // VM name on the parent domain (vmName)
    public String computerName;

    // In case of a legacy domain, machinePassword should be used to recreate a machine
    // account, in case the machine account is disabled on the parent domain for some reason.
    public String machinePassword;

    /**
     * machinePassword reaches the output only through appendSecret. Keep it out of appendField and
     * out of any other string built from this class.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringUtil.appendField(sb, "fqdn", fqdn);
        StringUtil.appendField(sb, "computerName", computerName);
        // Note: do not print machinePassword!
        StringUtil.appendSecret(sb, "machinePassword", machinePassword);
        return StringUtil.buildString("ParentDomainJoinInfo", sb);
    }
}
