/*
 * Carries a VM policy's name, managed object id and free-form key/value extras, and renders them
 * as text through the shared StringUtil field-append and wrap helpers.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.common.StringUtil;

import java.util.Map;

public class VmPolicySpec {
   public String policyName;
   public String policyMoId;
   public Map<String, String> additionalData;
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      StringUtil.appendField(sb, "policyName", policyName);
      StringUtil.appendField(sb, "policyMoId", policyMoId);
      StringUtil.appendField(sb, "additionalData", additionalData);
      return StringUtil.buildString("VmPolicySpec", sb);
   }
}
