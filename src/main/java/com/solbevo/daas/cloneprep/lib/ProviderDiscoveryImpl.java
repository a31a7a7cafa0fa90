/*
 * Serves discovery requests by forwarding each one to the provider connection that initialize
 * opens. initialize must run first: it validates the init spec, gets a connection from
 * ProviderConnectionFactory and stores it in a volatile field, so calls on other threads see it.
 * Every query goes through discover. discover checks that connection, runs the query on it and
 * turns any exception into a clone prep fault.
 */
package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.common.FaultUtil;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryServiceInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Hosts;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Images;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Networks;
import com.solbevo.daas.cloneprep.model.cpe.discovery.PhysicalGpuProfiles;
import com.solbevo.daas.cloneprep.model.cpe.discovery.ResourceContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.StorageContainers;
import com.solbevo.daas.cloneprep.model.cpe.discovery.VirtualGpuProfiles;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderDiscovery;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.service.ClonePrepFault;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.InitializationFault;
import com.solbevo.daas.cloneprep.service.ProviderInputValidator;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.service.UnsupportedOperationFault;

import java.util.List;
import java.util.function.Function;

/**
 * The discovery service: lists what the provider of its connection holds.
 */
public class ProviderDiscoveryImpl implements ProviderDiscovery {

    /**
     * Null until initialize succeeds, and replaced by each later successful initialize. discover
     * reads it once into a local, so its null checks and the query all use the same connection.
     */
    private volatile IProviderConnection providerConnection;

    @Override
    public void initialize(DiscoveryServiceInitSpec initServiceSpec)
            throws ClonePrepInvalidParamFault, InitializationFault {
        // Validation comes first, so an invalid spec raises ClonePrepInvalidParamFault before any
        // connection is attempted.
        ProviderInputValidator.validate(initServiceSpec);
        try {
            providerConnection = ProviderConnectionFactory.getInstance()
                    .createProviderConnection(initServiceSpec.providerConnSpec);
        } catch (Exception e) {
            // Any exception from creating the connection becomes an InitializationFault naming the
            // endpoint URL. Because the assignment never completes, the field keeps its earlier
            // value, which is null on a first call.
            throw FaultUtil.toInitializationFault("Failed to connect to provider "
                    + initServiceSpec.providerConnSpec.providerConnId.urlEndPoint + ": " + e.getMessage(), e);
        }
    }

    @Override
    public ResourceContainers listResourceContainers() throws ClonePrepFault {
        return discover(IProviderDiscovery::listResourceContainers);
    }

    @Override
    public Hosts getHosts() throws ClonePrepFault {
        return discover(IProviderDiscovery::getHosts);
    }

    @Override
    public Networks getNetworks() throws ClonePrepFault {
        return discover(IProviderDiscovery::getNetworks);
    }

    @Override
    public StorageContainers getStorageContainers() throws ClonePrepFault {
        return discover(IProviderDiscovery::getStorageContainers);
    }

    @Override
    public Images getImages() throws ClonePrepFault {
        return discover(IProviderDiscovery::getImages);
    }

    @Override
    public List<VmInfo> getVirtualMachines(TemplateSpec templateSpec)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        // Only this query validates its argument before forwarding; the two GPU profile queries
        // pass hostMoid on as given.
        ProviderInputValidator.validate(templateSpec);
        return discover(discovery -> discovery.getVirtualMachines(templateSpec));
    }

    @Override
    public VirtualGpuProfiles getVirtualGpuProfiles(String hostMoid)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        return discover(discovery -> discovery.getVirtualGpuProfiles(hostMoid));
    }

    @Override
    public PhysicalGpuProfiles getPhysicalGpuProfiles(String hostMoid)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        return discover(discovery -> discovery.getPhysicalGpuProfiles(hostMoid));
    }

    private <T> T discover(Function<IProviderDiscovery, T> call) throws ClonePrepFault {
        IProviderConnection connection = providerConnection;
        if (connection == null) {
            // Calling a query before initialize is reported as an invalid-parameter fault, not as
            // an initialization fault.
            throw new ClonePrepInvalidParamFault("Discovery service is not initialized");
        }
        // A connection with no discovery part gives UnsupportedOperationFault naming its provider
        // type, before any query runs.
        if (connection.getProviderDiscovery() == null) {
            throw new UnsupportedOperationFault("Discovery is not supported for provider "
                    + connection.getProviderConnectionSpec().providerType);
        }
        try {
            // The query runs on the connection itself, which is an IProviderDiscovery, and not on
            // the object that getProviderDiscovery returns.
            return call.apply(connection);
        } catch (Exception e) {
            // Discovery calls declare no checked exceptions, so provider failures arrive unchecked
            // here and FaultUtil.toCPFault converts each one to a ClonePrepFault.
            throw FaultUtil.toCPFault(e);
        }
    }
}
