/*
 * Runs the CPE jobs end to end for the Generic_Provider type through one
 * CommonProvisioningServiceImpl, with one test per job in a fixed order. The per-class lifecycle
 * keeps the service, the connection spec and the directory alive across all tests, so each test
 * works on what the previous ones left. initialize registers the connection, priming builds the
 * template, provisioning clones it, and delete and unprime tear everything down. Every job returns
 * a request id, which succeeded() polls until the request ends. The results are then checked
 * through the provider connection, by listing the InternalVMs or PoolVMs container, and through
 * the directory.
 */
package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.CpeInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.CloneProgress;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.CloneSpec;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.service.GuestCustomizationSpec;
import com.solbevo.daas.cloneprep.service.PrimeResourcesProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress.RequestProgressState;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.vdi.provider.api.exception.ProviderErrorType;
import com.solbevo.vdi.provider.api.standin.InMemoryProvider;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.List;
import java.util.UUID;

import static com.solbevo.daas.cloneprep.lib.JobsTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The jobs of the CPE service for Generic_Provider whose path differs from Nutanix, through the
 * service implementation on the provider SDK stand-in (generic-provider-standin.json: primes to a
 * template, MACs assigned at power-on), SysPrep customization, specs sent with the per-clone arrays
 * a generic caller sends. The tests run in order on one prime.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GenericJobsTest {
    // from generic-provider-standin.json
    private static final String GOLDEN_VM = "win11-golden";
    private static final String GOLDEN_SNAPSHOT = "golden-v1";
    private static final String NETWORK = "net-0001";
    private static final String IT_NAME = "it-win11-generic";
    /**
     * A new UUID on every run. Priming and every later use of itTemplate() refer to it.
     */
    private static final String IT_UUID = UUID.randomUUID().toString();
    /**
     * CLONES and CLONE_UUIDS are paired by index: clones() gives clone i both CLONES[i] and
     * CLONE_UUIDS[i]. CLONES is in sorted order, which assertPool needs.
     */
    private static final String[] CLONES = {"VDI-G01", "VDI-G02"};
    private static final String[] CLONE_UUIDS = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};

    /**
     * With the PER_CLASS lifecycle, a single instance serves every test. A per-method lifecycle
     * would give each test a new service that had never been initialized.
     */
    private final CommonProvisioningServiceImpl cpe = new CommonProvisioningServiceImpl();
    /**
     * The endpoint holds a random UUID, so this class reaches its own in-memory provider. The
     * failing-step test looks that provider up by the same endpoint.
     */
    private final ProviderConfig.ProviderConnectionSpec conn = connSpec();
    // refresh and delete reset / remove the clones' accounts
    private final InMemoryDirectoryServer directory = startDirectory();

    @AfterAll
    void stop() {
        // Closes the factory's provider connections first, then the directory.
        JobsTestSupport.stop(directory);
    }

    @Test
    @Order(1)
    void initialize() throws Exception {
        CpeInitSpec init = new CpeInitSpec();
        init.clientUUID = "generic-jobs-test";
        init.providerConnSpecList = List.of(conn);
        // initialize must come before any job. The lookup that follows shows the factory now holds
        // a connection for conn.
        cpe.initialize(init);
        assertNotNull(connection(conn));
    }

    @Test
    @Order(2)
    void primeToTemplate() throws Exception {
        ResourcePrimingSpec spec = primeSpec();
        // The master VM is named by VM name and snapshot name. NutanixJobsTest uses a moid and a
        // version id instead.
        spec.masterVmSpec = new SourceTemplateSpec();
        spec.masterVmSpec.vmName = GOLDEN_VM;
        spec.masterVmSpec.snapshotName = GOLDEN_SNAPSHOT;
        // The network is taken from the parent image, so no network specs are sent.
        spec.useNetworkFromParentImage = true;
        spec.computeOrideSpecs = new ComputeOverrideSpec[] {compute()};
        String id = cpe.primeResources(spec, null);
        // succeeded() asserts that the request SUCCEEDED. resourceContext describes the template
        // the prime made.
        PrimeResourcesProgress.ResourceContext it = succeeded(cpe, id).primeResourcesProgress.resourceContext;

        assertEquals(IT_NAME, it.internalTemplateName);
        assertNotNull(it.internalTemplateNetworks[0].mac);
        // template("InternalVMs") sets the container name and the KEY_VALUE_ITEM type, which lets
        // listVMs look inside that container.
        List<VmInfo> internal = connection(conn).listVMs(template("InternalVMs"));
        assertEquals(List.of(IT_NAME), names(internal));
        assertEquals(VmInfo.PowerState.OFF, internal.get(0).powerState);
        // the template it made is what the clones are made from (provision below)
        assertTrue(cpe.getRequestProfiling(id).contains("PrimeResourcesTask CreateTemplateAction"));
    }

    @Test
    @Order(3)
    void provisionTwoClonesFromTheTemplate() throws Exception {
        // succeeded() returns the final progress, which holds one entry per clone.
        RequestProgress progress = succeeded(cpe, cpe.provisionClones(provisionSpec(), null));

        assertEquals(CLONES.length, progress.cloneProgress.length);
        // assertPool here accepts any MAC, because this spec sets no NICs.
        assertPool(VmInfo.PowerState.ON);
    }

    @Test
    @Order(4)
    void powerOffOnRestartResetShutdown() throws Exception {
        // Each power request is awaited before the pool is checked. The check itself allows up to
        // 5 s to reach the state. The sequence leaves the clones ON for the tests that follow.
        succeeded(cpe, cpe.powerOffClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.OFF);
        succeeded(cpe, cpe.powerOnClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe, cpe.restartClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe, cpe.resetClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe, cpe.shutdownClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.OFF);
        succeeded(cpe, cpe.powerOnClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
    }

    @Test
    @Order(5)
    void finalizeClones() throws Exception {
        CloneFinalizeSpec spec = new CloneFinalizeSpec();
        spec.providerConnSpec = conn;
        spec.templateSpec = template(null);
        // The finalize specs carry no NIC here, unlike the finalize spec in NutanixJobsTest.
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS, i -> new SingleCloneFinalizeSpec(), SingleCloneFinalizeSpec[]::new);
        RequestProgress progress = succeeded(cpe, cpe.finalizeClones(spec, null));

        for (CloneProgress clone : progress.cloneProgress) {
            // Snapshot ids reported for this provider start with "snap-".
            assertTrue(clone.cloneContext.finalizeCloneCxt.snapshotId.startsWith("snap-"));
        }
        assertPool(VmInfo.PowerState.ON);
    }

    @Test
    @Order(6)
    void refreshToTheFinalizedSnapshot() throws Exception {
        // The accounts are created first with generated passwords, so that the refresh below has
        // existing accounts whose machine passwords it can report per clone.
        AdOperation ad = new AdOperation(adSpec(directory));
        for (String clone : CLONES) { // SysPrep joined the clones to the domain
            ad.createComputerAccount(clone, OU, "joined by SysPrep", AdOperation.generateComputerAccountDomainPassword(false));
        }
        CloneRefreshSpec spec = new CloneRefreshSpec();
        spec.providerConnSpec = conn;
        spec.adSpec = adSpec(directory);
        spec.templateSpec = template(null);
        spec.cloneSpecs = clones(CLONES, CLONE_UUIDS, i -> new SingleCloneSpec(), SingleCloneSpec[]::new);
        for (SingleCloneSpec clone : spec.cloneSpecs) {
            // Each clone names its own snapshot here. NutanixJobsTest sets a single snapshotId on
            // the spec instead.
            clone.snapshotSpec = new VmResourceInfo.VmSnapshotSpec();
            clone.snapshotSpec.snapshotName = "Horizon-base-snapshot";
        }
        RequestProgress progress = succeeded(cpe, cpe.refreshClones(spec, null));

        for (CloneProgress clone : progress.cloneProgress) {
            // A machinePassword in each clone's AD context shows that the clone's account was
            // given a password during refresh.
            assertNotNull(clone.cloneContext.refreshCloneContext.adContext.machinePassword);
        }
        assertPool(VmInfo.PowerState.ON);
    }

    @Test
    @Order(7)
    void resyncToTheTemplate() throws Exception {
        // The clones' current moids are kept so the check afterwards can tell that resync replaced
        // every VM.
        List<String> oldMoids = connection(conn).listVMs(template("PoolVMs")).stream().map(vm -> vm.moid).toList();
        CloneResyncSpec spec = sysPrep(new CloneResyncSpec());
        spec.newMasterVmSpec = itTemplate();
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS,
                i -> nic(new SingleCloneResyncSpec(), NETWORK, "02:00:00:0c:00:0" + i), SingleCloneResyncSpec[]::new);
        succeeded(cpe, cpe.resyncClones(spec, null));

        assertPool(VmInfo.PowerState.ON);
        assertTrue(connection(conn).listVMs(template("PoolVMs")).stream().noneMatch(vm -> oldMoids.contains(vm.moid)));
    }

    @Test
    @Order(8)
    void invalidSpecUnknownRequestAndFailingStep() throws Exception {
        ClonePowerSpec noUuid = powerSpec();
        // A clone without a UUID is rejected right away with ClonePrepInvalidParamFault, and the
        // message names the field.
        noUuid.singleCloneSpecs[1].cloneUUID = null;
        assertTrue(assertThrows(ClonePrepInvalidParamFault.class, () -> cpe.powerOnClones(noUuid, null))
                .getMessage().contains("singleCloneSpec.cloneUUID"));
        ClonePowerSpec noTemplate = powerSpec();
        // A spec without a templateSpec is rejected in the same synchronous way.
        noTemplate.templateSpec = null;
        assertThrows(ClonePrepInvalidParamFault.class, () -> cpe.powerOnClones(noTemplate, null));
        // An unknown request id is also an invalid parameter, not an empty result.
        assertThrows(ClonePrepInvalidParamFault.class, () -> cpe.getRequestProgress("no-such-request", 0, 0));

        // The in-memory provider for this endpoint fails its next operation with INVALID_STATE.
        // The power-off request then ends FAILED, and the fault carries that type and the injected
        // message.
        InMemoryProvider.forEndpoint(conn.providerConnId.urlEndPoint).failNextOperation(ProviderErrorType.INVALID_STATE);
        RequestProgress failed = waitForEnd(cpe, cpe.powerOffClones(powerSpec(), null));
        assertEquals(RequestProgressState.FAILED, failed.state);
        assertEquals(Fault.FaultType.INVALID_STATE, failed.fault.type, failed.fault.message);
        assertTrue(failed.fault.message.contains("Injected INVALID_STATE failure"), failed.fault.message);
        // Powers the clones on again after the failed request, before delete runs.
        succeeded(cpe, cpe.powerOnClones(powerSpec(), null));
    }

    @Test
    @Order(9)
    void deleteClones() throws Exception {
        CloneDeleteSpec spec = new CloneDeleteSpec();
        spec.providerConnSpec = conn;
        // The AD spec lets delete remove the clones' accounts as well, which the loop below
        // checks.
        spec.adConnSpec = adSpec(directory);
        spec.templateSpec = template(null);
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS, i -> new SingleCloneSpec(), SingleCloneSpec[]::new);
        succeeded(cpe, cpe.deleteClones(spec, null));

        assertTrue(connection(conn).listVMs(template("PoolVMs")).isEmpty());
        for (String clone : CLONES) {
            assertNull(account(directory, clone));
        }
    }

    @Test
    @Order(10)
    void unprimeDeletesTheTemplateTheItVmAndTheContainers() throws Exception {
        // Unprime takes the same spec as the prime, with the same template, IT VM name and UUID.
        String id = cpe.unprimeResources(primeSpec(), null);
        succeeded(cpe, id);

        assertTrue(connection(conn).listVMs(template("InternalVMs")).isEmpty());
        // the template was in the InternalVMs container, and the stand-in deletes no container
        // that still holds a VM or template
        String profiling = cpe.getRequestProfiling(id);
        // The profiling text lists steps as "<task> <action>". Both the template delete and the
        // container delete must have run.
        assertTrue(profiling.contains("UnprimeCleanupTask DeleteTemplateAction")
                && profiling.contains("UnprimeCleanupTask DeleteVmContainerAction"), profiling);
    }

    // ---- helpers ----

    /** Both clones are in the pool container with a MAC and reach the power state within 5 s. */
    private void assertPool(VmInfo.PowerState state) throws Exception {
        // Passing null for the MACs means any non-null MAC on the first network passes.
        JobsTestSupport.assertPool(() -> connection(conn).listVMs(template("PoolVMs")), state, CLONES, null);
    }

    /**
     * No adConnSpec is set here, unlike the prime spec in NutanixJobsTest.
     */
    private ResourcePrimingSpec primeSpec() {
        ResourcePrimingSpec spec = new ResourcePrimingSpec();
        spec.providerConnSpec = conn;
        spec.guestCustSpec = sysPrep();
        spec.templateSpec = template(null);
        spec.itMachineUUID = IT_UUID;
        spec.itMachineName = IT_NAME;
        return spec;
    }

    private CloneProvisioningSpec provisionSpec() {
        CloneProvisioningSpec spec = sysPrep(new CloneProvisioningSpec());
        spec.masterVmSpec = itTemplate();
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS, i -> new SingleCloneCreationSpec(), SingleCloneCreationSpec[]::new);
        return spec;
    }

    /** The clones' connection, SysPrep customization, template, parent's network and compute. */
    private <T extends CloneSpec> T sysPrep(T spec) {
        // Fills the fields that provisioning and resync share and returns the same object, so
        // callers can assign and chain.
        spec.providerConnSpec = conn;
        spec.guestCustSpec = sysPrep();
        spec.templateSpec = template(null);
        spec.useNetworkFromParentImage = true;
        spec.computeOrideSpec = compute();
        return spec;
    }

    /** The template priming made: it has the IT VM's name. */
    private static SourceTemplateSpec itTemplate() {
        SourceTemplateSpec spec = new SourceTemplateSpec();
        // The template is named by the IT VM's name and UUID, which are the ones primeSpec()
        // sends.
        spec.vmName = IT_NAME;
        spec.vmUUID = IT_UUID;
        return spec;
    }

    /** Per-clone specs as a generic caller sends them: only the per-clone arrays. */
    private ClonePowerSpec powerSpec() {
        // Builds new arrays on every call, so a test can change one spec, as the failing-step test
        // does, without touching the others.
        ClonePowerSpec spec = new ClonePowerSpec();
        spec.providerConnSpec = conn;
        spec.templateSpec = template(null);
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS, i -> new SingleCloneSpec(), SingleCloneSpec[]::new);
        return spec;
    }

    private static ProviderConfig.ProviderConnectionSpec connSpec() {
        ProviderConfig.ProviderConnectionSpec spec = new ProviderConfig.ProviderConnectionSpec();
        spec.providerType = ProviderType.Generic_Provider;
        spec.providerClientName = "IN_MEMORY";
        spec.providerConnId = new ProviderConfig.ProviderConnectionId();
        spec.providerConnId.uuid = UUID.randomUUID().toString();
        spec.providerConnId.urlEndPoint = "generic-jobs-" + UUID.randomUUID();
        spec.providerConnId.userName = "admin";
        spec.password = "secret";
        return spec;
    }

    private static GuestCustomizationSpec sysPrep() {
        GuestCustomizationSpec spec = new GuestCustomizationSpec();
        spec.custType = GuestCustomizationSpec.CloneCustomizationType.SYSPREP;
        return spec;
    }

    /** A fresh spec of the pool's template as a caller sends it; container names one of its VM containers. */
    private static TemplateSpec template(String container) {
        TemplateSpec spec = new TemplateSpec();
        // The id and name are fixed, so every call describes the same template and only the
        // container changes.
        spec.id = "generic-tpl";
        spec.name = "win11-generic";
        spec.vmContainerName = container;
        if (container != null) { // the provider's container type, for looking into a container
            spec.vmContainerType = TemplateSpec.VmContainerType.KEY_VALUE_ITEM;
        }
        return spec;
    }
}
