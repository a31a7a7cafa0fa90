/*
 * Holds two nested data types for reaching Active Directory: AdConnectionId carries the fqdn,
 * optional domain controllers, site, user name and DNS provider URLs, and AdConnectionSpec wraps
 * one of those with a password, a container path and an encryption method. Both override toString
 * by appending each field, in a fixed order, to a StringBuilder through StringUtil and then
 * wrapping the result with the type name.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;

@VmodlDataClass
public class AdConfig {

   public static class AdConnectionId {
      public String fqdn;

      @VmodlOptional(reason = "If not provided domain controllers will be discovered by DNS lookup.")
      public String[] domainControllers;

      @VmodlOptional(reason = "If not provided site will be ignored while doing the DNS lookup.")
      public String site;
      public String userName;

      @VmodlOptional(reason = "If not provided, DNS should be set through network settings.")
      public String[] dnsProviderUrl;

      /**
       * Arrays go through appendList and single values through appendField; the order of these
       * calls sets the order of the fields in the output.
       */
      public String toString() {
         StringBuilder builder = new StringBuilder();
         StringUtil.appendField(builder, "fqdn", fqdn);
         StringUtil.appendList(builder, "domainControllers", domainControllers);
         StringUtil.appendField(builder, "site", site);
         StringUtil.appendField(builder, "userName", userName);
         StringUtil.appendList(builder, "dnsProviderUrl", dnsProviderUrl);
         return StringUtil.buildString("AdConnectionId", builder);
      }
   }

   public static class AdConnectionSpec {
      public AdConnectionId adConnId;
      public String password;
      public String containerPath;
      /**
       * Integer rather than int, so it can be null when no method is given.
       */
      public Integer encryptionMethod;

      public String toString() {
         StringBuilder builder = new StringBuilder();
         StringUtil.appendField(builder, "adConnId", adConnId);
         // The password goes through appendSecret instead of appendField, unlike every other field
         // printed here.
         StringUtil.appendSecret(builder, "password", password);
         StringUtil.appendField(builder, "containerPath", containerPath);
         StringUtil.appendField(builder, "encryptionMethod", encryptionMethod);
         return StringUtil.buildString("AdConnectionSpec", builder);
      }
   }

}
