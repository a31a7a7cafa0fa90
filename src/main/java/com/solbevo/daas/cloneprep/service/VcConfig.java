/*
 * Specializes ProviderConfig for VC connections: VcConnectionId carries an endpoint URL and user
 * name, and VcConnectionSpec adds that id to the connection fields it takes from
 * ProviderConfig.ConnectionSpec. Both toString methods build their text with StringUtil and label
 * it with the class's simple name.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

@VmodlDataClass
public class VcConfig extends ProviderConfig {

    /**
     * Holds no password; the password travels on VcConnectionSpec.
     */
    public static class VcConnectionId {
        public String urlEndPoint;
        public String userName;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendField(sb, "urlEndPoint", urlEndPoint);
            StringUtil.appendField(sb, "userName", userName);
            return StringUtil.buildString("VcConnectionId", sb);
        }
    }

    public static class VcConnectionSpec extends ProviderConfig.ConnectionSpec {
        public VcConnectionId vcConnId;

        /**
         * Lists the inherited fields by hand, so a field added to ProviderConfig.ConnectionSpec
         * stays out of this string until a line is added here; password alone goes through
         * appendSecret.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendField(sb, "vcConnId", vcConnId);
            StringUtil.appendField(sb, "providerType", providerType);
            StringUtil.appendField(sb, "providerClientName", providerClientName);
            StringUtil.appendSecret(sb, "password", password);
            StringUtil.appendField(sb, "sslCertThumbprint", sslCertThumbprint);
            StringUtil.appendField(sb, "sslCertThumbprintAlgo", sslCertThumbprintAlgo);
            StringUtil.appendField(sb, "computePolicies", computePolicies);
            StringUtil.appendField(sb, "featureSet", featureSet);
            StringUtil.appendField(sb, "parentsDisabled", parentsDisabled);
            StringUtil.appendField(sb, "instantCloneDebugEnabled", instantCloneDebugEnabled);
            return StringUtil.buildString("VcConnectionSpec", sb);
        }
    }
}
