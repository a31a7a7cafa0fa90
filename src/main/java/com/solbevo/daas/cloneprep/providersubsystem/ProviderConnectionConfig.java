/*
 * Wraps a provider connection spec so it can serve as a hash key whose equality covers the
 * connection identity, credentials, certificate thumbprint and feature settings. Specs with equal
 * values in those fields therefore map to one shared connection in the factory.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.common.util.Assert;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;

import java.util.Objects;

public class ProviderConnectionConfig {
    /**
     * equals and hashCode read the spec's fields on every call, so changing the spec after this
     * object is used as a map key changes its hash and the entry can no longer be found.
     */
    private final ProviderConfig.ProviderConnectionSpec provConnSpec;

    public ProviderConnectionConfig(ProviderConfig.ProviderConnectionSpec provConnSpec) {
        // A non-null spec is required because equals and hashCode dereference it without checks.
        Assert.that(provConnSpec != null, "providerConnectionSpec cannot be null");
        this.provConnSpec = provConnSpec;
    }

    public ProviderConfig.ProviderConnectionSpec getProviderConnectionSpec() {
        return provConnSpec;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires an exact class match, so an instance of a subclass never equals this one.
        if (obj.getClass() != getClass()) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        final ProviderConnectionConfig provConnConfig = (ProviderConnectionConfig)obj;
        // urlEndPoint, userName and password are compared with equals directly and so must be
        // non-null on this side; the other fields go through Objects.equals, where two nulls count
        // as equal. Specs that differ only in featureSet are distinct keys and get separate
        // connections.
        return this.provConnSpec.providerConnId.urlEndPoint.equals(provConnConfig.provConnSpec.providerConnId.urlEndPoint) &&
                Objects.equals(this.provConnSpec.providerConnId.uuid, provConnConfig.provConnSpec.providerConnId.uuid) &&
                Objects.equals(this.provConnSpec.providerConnId.port, provConnConfig.provConnSpec.providerConnId.port) &&
                this.provConnSpec.providerConnId.userName.equals(provConnConfig.provConnSpec.providerConnId.userName) &&
                this.provConnSpec.password.equals(provConnConfig.provConnSpec.password) &&
                Objects.equals(this.provConnSpec.sslCertThumbprint, provConnConfig.provConnSpec.sslCertThumbprint) &&
                Objects.equals(this.provConnSpec.sslCertThumbprintAlgo, provConnConfig.provConnSpec.sslCertThumbprintAlgo) &&
                Objects.equals(this.provConnSpec.computePolicies, provConnConfig.provConnSpec.computePolicies) &&
                Objects.equals(this.provConnSpec.featureSet, provConnConfig.provConnSpec.featureSet) &&
                Objects.equals(this.provConnSpec.parentsDisabled, provConnConfig.provConnSpec.parentsDisabled) &&
                Objects.equals(this.provConnSpec.instantCloneDebugEnabled, provConnConfig.provConnSpec.instantCloneDebugEnabled);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields that equals compares. Keep the two lists in step, or lookups
        // in the factory map fail.
        return Objects.hash(provConnSpec.providerConnId.urlEndPoint,
                provConnSpec.providerConnId.uuid,
                provConnSpec.providerConnId.port,
                provConnSpec.providerConnId.userName,
                provConnSpec.password,
                provConnSpec.sslCertThumbprint,
                provConnSpec.sslCertThumbprintAlgo,
                provConnSpec.computePolicies,
                provConnSpec.featureSet,
                provConnSpec.parentsDisabled,
                provConnSpec.instantCloneDebugEnabled);
    }
}
