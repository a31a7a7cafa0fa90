/*
 * Groups the types that describe how to reach a compute provider. ProviderConnectionId holds the
 * endpoint, port and user. ConnectionSpec holds the provider type, credentials, certificate
 * settings and feature flags, and ProviderConnectionSpec extends it with a ProviderConnectionId so
 * one object carries both. Each toString builds log text with StringUtil, and the two that print
 * the password pass it through appendSecret rather than appendField.
 */
package com.solbevo.daas.cloneprep.model.cpe;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;
import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.common.util.Thumbprint;
import com.solbevo.daas.cloneprep.service.ComputePolicy;
import com.solbevo.daas.cloneprep.service.Deployment;

import java.math.BigInteger;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

/**
 * Spec containing the compute provider config.
 */
public class ProviderConfig {
  /**
   * Identifies the endpoint and account of one connection. port is a String and may be left null,
   * and uuid is needed only for the generic provider type, as its annotation states.
   */
  public static class ProviderConnectionId {
    @VmodlOptional(reason = "Required only for Generic Provider Type")
    public String uuid;
    public String urlEndPoint;
    @VmodlOptional(reason = "Optional port for provider connection.")
    public String port;
    public String userName;

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      StringUtil.appendField(sb, "uuid", uuid);
      StringUtil.appendField(sb, "urlEndPoint", urlEndPoint);
      StringUtil.appendField(sb, "port", port);
      StringUtil.appendField(sb, "userName", userName);
      return StringUtil.buildString("ProviderConnectionId", sb);
    }
  }

  /**
   * Connection spec for a compute provider.
   */
  public static class ConnectionSpec {
    /**
     * Holds one of the three ProviderType values; it is only printed here, never checked.
     */
    public ProviderType providerType;
    /**
     * Custom name of provider client that can be passed by consumer.
     * Optional if Provider Client is pre-initialized.
     */
    @VmodlOptional(reason = "Optional if Provider Client is pre-initialized")
    public String providerClientName;
    /**
     * Stored as plain text; both toString methods route it through appendSecret, and any new
     * printing code should do the same.
     */
    public String password;
    /* optional - if the VC cert is not self signed */
    @VmodlOptional(reason = "Optional if the VC certificate is valid.")
    public String sslCertThumbprint;
    /* optional - only used if sslCertThumbprint is used */
    @VmodlOptional(reason = "Optional, as it is required only if sslCertThumbprint is set.")
    public Thumbprint.Algorithm sslCertThumbprintAlgo;
    /** Compute policies supported on this provider.  Null if unknown. */
    @VmodlOptional(reason = "Optional, ALL if not passed.")
    public Set<ComputePolicy> computePolicies;
    /** Feature set with which the provider is deployed. */
    @VmodlOptional
    public BigInteger featureSet = Deployment.GENERAL.getFeatureSet();
    /**
     * If true, ImageManager will only use full clones of the explicitly specified
     * image.
     */
    @VmodlOptional
    public Boolean parentsDisabled;

    /**
     * Specifies whether Instant Clone debug logs collection is enabled
     */
    @VmodlOptional
    public Boolean instantCloneDebugEnabled = false;

    /**
     * Null unless the caller sets it, meaning no particular API version was requested.
     */
    @VmodlOptional(reason = "Optional. Use when a specific API version is required")
    public String providerApiVersion;

    @Override
    public String toString() {
      // featureSet starts as the GENERAL deployment's feature set and instantCloneDebugEnabled as
      // false, so those two print real values even when a caller sets nothing, while the other
      // optional fields print as null.
      StringBuilder sb = new StringBuilder();
      StringUtil.appendField(sb, "providerType", providerType);
      StringUtil.appendField(sb, "providerClientName", providerClientName);
      StringUtil.appendSecret(sb, "password", password);
      StringUtil.appendField(sb, "sslCertThumbprint", sslCertThumbprint);
      StringUtil.appendField(sb, "sslCertThumbprintAlgo", sslCertThumbprintAlgo);
      StringUtil.appendField(sb, "computePolicies", computePolicies);
      StringUtil.appendField(sb, "featureSet", featureSet);
      StringUtil.appendField(sb, "parentsDisabled", parentsDisabled);
      StringUtil.appendField(sb, "instantCloneDebugEnabled", instantCloneDebugEnabled);
      StringUtil.appendField(sb, "providerApiVersion", providerApiVersion);
      return StringUtil.buildString("ConnectionSpec", sb);
    }
  }

  /**
   * Adds the connection identity to the inherited settings, plus an optional trust manager used
   * for server certificate checks.
   */
  public static class ProviderConnectionSpec extends ConnectionSpec {
    public ProviderConnectionId providerConnId;
    /**
     * This annotation applies to x509TrustManager below; the blank line between them does not
     * change that.
     */
    @VmodlOptional(reason = "Optional, used for Nutanix Prism server validation when set.")

    public X509TrustManager x509TrustManager;

    @Override
    public String toString() {
      // Repeats every ConnectionSpec field instead of calling the parent, with providerConnId
      // first. A field added to ConnectionSpec must also be appended here, or it will be missing
      // from this output. x509TrustManager is not appended.
      StringBuilder sb = new StringBuilder();
      StringUtil.appendField(sb, "providerConnId", providerConnId);
      StringUtil.appendField(sb, "providerType", providerType);
      StringUtil.appendField(sb, "providerClientName", providerClientName);
      StringUtil.appendSecret(sb, "password", password);
      StringUtil.appendField(sb, "sslCertThumbprint", sslCertThumbprint);
      StringUtil.appendField(sb, "sslCertThumbprintAlgo", sslCertThumbprintAlgo);
      StringUtil.appendField(sb, "computePolicies", computePolicies);
      StringUtil.appendField(sb, "featureSet", featureSet);
      StringUtil.appendField(sb, "parentsDisabled", parentsDisabled);
      StringUtil.appendField(sb, "instantCloneDebugEnabled", instantCloneDebugEnabled);
      StringUtil.appendField(sb, "providerApiVersion", providerApiVersion);
      return StringUtil.buildString("ProviderConnectionSpec", sb);
    }
  }
}
