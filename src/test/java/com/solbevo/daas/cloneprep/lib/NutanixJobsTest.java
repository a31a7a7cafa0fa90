/*
 * Runs the CPE and discovery jobs for Nutanix_Prism in a fixed order on one service instance, one
 * connection spec and one directory. primeWithClonePrep_4 stores the template and IT VM details in
 * instance fields that the later provisioning, resync, unprime and progress tests read. A second
 * prime is started alongside the first and awaited only after it, so requests from both run at the
 * same time. That second pool covers pre-created and reused accounts, inactive clones and
 * preserved accounts through its own template2 spec. Results are checked through the provider
 * connection, a direct Prism client from prism(), and the directory.
 */
package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.ad.AdOperation;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.CpeInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryBaseInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryServiceInitSpec;
import com.solbevo.daas.cloneprep.providersubsystem.nutanix.NutanixParamBuilder;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.CloneProgress;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.ClonePrepProgressTimeoutFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.CloneSpec;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.service.GuestCustomizationSpec;
import com.solbevo.daas.cloneprep.service.PrimeResourcesProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress.RequestProgressState;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneResyncSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.NutanixClient;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.VmTemplateNutanix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import static com.solbevo.daas.cloneprep.lib.JobsTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The jobs of the CPE and discovery services for Nutanix_Prism, through the service
 * implementations as ServerMain creates them, on the Nutanix stand-in (nutanix-standin.json, a
 * Prism of its own) and the AD directory stand-in. The tests run in order on one prime; a second
 * prime runs alongside for the AD account and activation flags.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NutanixJobsTest {
    // from nutanix-standin.json
    private static final String GOLDEN_VM = "7a3e0000-gold-0000-0000-000000000001";
    private static final String GOLDEN_SNAPSHOT = "5a0b0000-snap-0000-0000-000000000001";
    private static final String CLUSTER = "0005f1c3-cl01-0000-0000-000000000001";
    private static final String HOST_WITH_GPUS = "a1b2c3d4-host-0000-0000-000000000001";
    private static final String SUBNET = "5e7a9b1c-subn-0000-0000-000000000001";
    private static final String IT_NAME = "it-win11-jobs";
    private static final String IT_UUID = UUID.randomUUID().toString();
    private static final String[] CLONES = {"VDI-J01", "VDI-J02"};
    private static final String[] CLONE_UUIDS = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
    /**
     * MACS[i] is clone i's MAC. Provisioning, finalize and resync set it, and assertPool expects
     * it back.
     */
    private static final String[] MACS = {"02:00:00:0b:00:01", "02:00:00:0b:00:02"};
    // a second prime, of a second template, alongside: its IT account pre-created, its clone's account reused
    private static final String PRE_IT_NAME = "it-win11-pre";
    private static final String PRE_IT_UUID = UUID.randomUUID().toString();
    private static final String PRE_IT_COMPUTER = "ITPRECREATED";
    private static final String[] REUSED = {"VDI-J03"};
    private static final String[] REUSED_UUIDS = {UUID.randomUUID().toString()};
    private static final String[] REUSED_MACS = {"02:00:00:0b:00:03"};

    private final CommonProvisioningServiceImpl cpe = new CommonProvisioningServiceImpl();
    private final ProviderDiscoveryImpl discovery = new ProviderDiscoveryImpl();
    private final ProviderConfig.ProviderConnectionSpec conn = connSpec();
    private final InMemoryDirectoryServer directory = startDirectory();
    /**
     * These fields are set by the prime test and read by later tests. If priming fails, they stay
     * null and the later tests fail too.
     */
    private String primeId;
    private String itMoid;
    private String itComputerName;
    private String preItMoid;

    @AfterAll
    void stop() {
        JobsTestSupport.stop(directory);
    }

    @Test
    @Order(1)
    void initialize_1() throws Exception {
        CpeInitSpec init = new CpeInitSpec();
        // A missing clientUUID is rejected synchronously, with this exact message.
        assertEquals("CpeInitSpec.ClientUUID must not be null",
                assertThrows(ClonePrepInvalidParamFault.class, () -> cpe.initialize(init)).getMessage());
        init.clientUUID = "jobs-test";
        init.providerConnSpecList = List.of(conn);
        cpe.initialize(init);
        // After initialize, the factory holds a connection that reports the Prism version.
        assertEquals("6.8.1", connection(conn).getVersion());
    }

    @Test
    @Order(2)
    void primeWithClonePrep_4() throws Exception {
        // The account must exist before the second prime starts, because that prime reuses it.
        new AdOperation(adSpec(directory)).createComputerAccount(PRE_IT_COMPUTER, OU, "pre-created", "Pre-created-1!");
        ResourcePrimingSpec spec = primeSpec();
        ResourcePrimingSpec pre = preCreated(primeSpec());
        // Both specs share the master VM (by moid and version id), the cluster, the network and
        // the compute override. They differ only in template, IT VM and IT computer account.
        for (ResourcePrimingSpec each : List.of(spec, pre)) {
            each.masterVmSpec = new SourceTemplateSpec();
            each.masterVmSpec.vmMoId = GOLDEN_VM;
            each.masterVmSpec.versionId = GOLDEN_SNAPSHOT;
            each.clusterSpec = new ResourceInfo.ClusterSpec();
            each.clusterSpec.clusterMoId = CLUSTER;
            each.networkSpecs = networks();
            each.computeOrideSpecs = new ComputeOverrideSpec[] {compute()};
        }
        // The second prime starts first but is awaited only after the first, so the two run at the
        // same time.
        String preId = cpe.primeResources(pre, null);
        primeId = cpe.primeResources(spec, null);

        PrimeResourcesProgress.ResourceContext it = succeeded(cpe, primeId).primeResourcesProgress.resourceContext;
        itMoid = it.internalTemplateMoid;
        itComputerName = it.internalTemplateComputerName;
        assertEquals(List.of(IT_NAME), names(connection(conn).listVMs(template("InternalVMs"))));
        assertNotNull(it.internalTemplateNetworks[0].mac);
        // the snapshot prime took exists: the IT VM can be reverted to it
        com.vmware.horizon.sg.clouddriver.base.model.VmInfo itVm = NutanixParamBuilder.buildVmInfo(IT_NAME);
        // The IT VM is reverted through a direct Prism client. get() waits for completion and
        // throws if the snapshot is missing.
        itVm.setSnapshotId("Horizon-base-snapshot");
        prism().revertSnapshot(category("InternalVMs"), itVm).getCompletion().get();
        // The prime also created the IT VM's computer account, under the name it reports.
        assertNotNull(account(directory, itComputerName));

        // usePreCreatedItComputerAccount: the account is reset (making it again would fail the prime)
        PrimeResourcesProgress.ResourceContext preIt = succeeded(cpe, preId).primeResourcesProgress.resourceContext;
        preItMoid = preIt.internalTemplateMoid;
        assertEquals(PRE_IT_COMPUTER, preIt.internalTemplateComputerName);
        // The password the prime reports must be the one now stored on the pre-created account.
        assertPassword(directory, PRE_IT_COMPUTER, preIt.machinePassword);
    }

    @Test
    @Order(3)
    void provisionTwoClonesWithClonePrep_6() throws Exception {
        CloneProvisioningSpec spec = clonePrepSpec(new CloneProvisioningSpec());
        // The clones are made from the IT VM, by the moid the prime reported.
        spec.masterVmSpec = itVm(itMoid, IT_UUID);
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS, i -> nic(new SingleCloneCreationSpec(), SUBNET, MACS[i]),
                SingleCloneCreationSpec[]::new);
        // alongside, from the second IT VM: reuseAdAccount resets the clone's existing account; not activated
        new AdOperation(adSpec(directory)).createComputerAccount(REUSED[0], OU, "pre-created", "Pre-created-1!");
        CloneProvisioningSpec reuse = clonePrepSpec(new CloneProvisioningSpec());
        reuse.templateSpec = template2(null);
        reuse.masterVmSpec = itVm(preItMoid, PRE_IT_UUID);
        reuse.singleCloneSpecs = clones(REUSED, REUSED_UUIDS,
                i -> nic(new SingleCloneCreationSpec(), SUBNET, REUSED_MACS[i]), SingleCloneCreationSpec[]::new);
        reuse.reuseAdAccount = true;
        reuse.activate = false;
        // This request is awaited only after the main provisioning, so both run at the same time.
        String reuseId = cpe.provisionClones(reuse, null);
        RequestProgress progress = succeeded(cpe, cpe.provisionClones(spec, null));

        assertEquals(CLONES.length, progress.cloneProgress.length);
        // Clone 0 reports the MAC its NIC spec asked for.
        assertEquals(MACS[0], progress.cloneProgress[0].cloneContext.provisionCloneCxt.networks[0].mac);
        assertPool(VmInfo.PowerState.ON);
        for (String clone : CLONES) {
            assertNotNull(account(directory, clone));
        }
        CloneProgress reused = succeeded(cpe, reuseId).cloneProgress[0];
        assertPassword(directory, REUSED[0], reused.cloneContext.provisionCloneCxt.adContext.machinePassword);
        // Because activate was false, the reused clone stays OFF in the second template's pool,
        // with its requested MAC.
        JobsTestSupport.assertPool(() -> connection(conn).listVMs(template2("PoolVMs")), VmInfo.PowerState.OFF,
                REUSED, REUSED_MACS);
    }

    @Test
    @Order(4)
    void discovery_20to28() throws Exception {
        DiscoveryServiceInitSpec init = new DiscoveryServiceInitSpec();
        init.clientUUID = "jobs-test";
        init.providerConnSpec = conn;
        discovery.initialize(init);
        // infoNames keeps the order the service returns, so these lists also check the order.
        assertEquals(List.of("ntnx-cluster-01"), infoNames(discovery.listResourceContainers().resourceContainers));
        assertEquals(List.of("ntnx-host-01", "ntnx-host-02"), infoNames(discovery.getHosts().hosts));
        assertEquals(List.of("vdi-vlan-100", "vdi-overlay-1"), infoNames(discovery.getNetworks().networks));
        assertEquals(List.of("default-container"), infoNames(discovery.getStorageContainers().storageContainers));
        assertEquals(List.of("win11-23h2.iso", "win11-golden.qcow2"), infoNames(discovery.getImages().images));
        // Listing VMs by template returns the pool's clones. A null template is rejected.
        assertEquals(List.of(CLONES), names(discovery.getVirtualMachines(template(null))));
        assertThrows(ClonePrepInvalidParamFault.class, () -> discovery.getVirtualMachines(null));
        assertEquals(List.of("NVIDIA A16-2Q", "NVIDIA A16-4Q"),
                infoNames(discovery.getVirtualGpuProfiles(HOST_WITH_GPUS).vGpuProfiles));
        assertEquals(List.of("NVIDIA A16"), infoNames(discovery.getPhysicalGpuProfiles(HOST_WITH_GPUS).pGpuProfiles));
    }

    @Test
    @Order(5)
    void powerOffOnRestartResetShutdown_7to11() throws Exception {
        succeeded(cpe, cpe.powerOffClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.OFF);
        succeeded(cpe, cpe.powerOnClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe, cpe.restartClones(powerSpec(), null));
        // a guest reboot keeps the VM on: ON as soon as the request ended
        assertTrue(connection(conn).listVMs(template("PoolVMs")).stream()
                .allMatch(vm -> vm.powerState == VmInfo.PowerState.ON));
        succeeded(cpe, cpe.resetClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe, cpe.shutdownClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.OFF);
        // The sequence ends with the clones ON. The finalize test then asserts the pool ON.
        succeeded(cpe, cpe.powerOnClones(powerSpec(), null));
    }

    @Test
    @Order(6)
    void finalize_13() throws Exception {
        RequestProgress progress = succeeded(cpe, cpe.finalizeClones(finalizeSpec(), null));
        for (CloneProgress clone : progress.cloneProgress) {
            assertNotNull(clone.cloneContext.finalizeCloneCxt.snapshotId);
        }
        assertPool(VmInfo.PowerState.ON);
    }

    @Test
    @Order(7)
    void refresh_14() throws Exception {
        // the first clone off, the second on: each clone is shut down by its own power state
        ClonePowerSpec first = powerSpec();
        // cloneUUIDs and cloneNames are parallel arrays. One-element arrays select only the first
        // clone.
        first.cloneUUIDs = new String[] {CLONE_UUIDS[0]};
        first.cloneNames = new String[] {CLONES[0]};
        succeeded(cpe, cpe.powerOffClones(first, null));
        CloneRefreshSpec spec = new CloneRefreshSpec();
        spec.providerConnSpec = conn;
        spec.adSpec = adSpec(directory);
        spec.templateSpec = template(null);
        // clone() gives the spec its own arrays, so the constants cannot be changed through it.
        spec.cloneUUIDs = CLONE_UUIDS.clone();
        spec.cloneNames = CLONES.clone();
        // A single snapshotId for all clones: the snapshot the prime test reverted to.
        spec.snapshotId = "Horizon-base-snapshot";
        RequestProgress progress = succeeded(cpe, cpe.refreshClones(spec, null));

        assertPool(VmInfo.PowerState.ON);
        for (CloneProgress clone : progress.cloneProgress) {
            String password = clone.cloneContext.refreshCloneContext.adContext.machinePassword;
            // Progress entries are mapped back to names by UUID, so their order does not matter.
            // An entry with CLONE_UUIDS[1] is checked against VDI-J02.
            String name = CLONES[Arrays.asList(CLONE_UUIDS).indexOf(clone.cloneUUID)];
            assertPassword(directory, name, password);
        }
    }

    @Test
    @Order(8)
    void resync_15() throws Exception {
        // Only the first listed VM's moid is kept. After resync, no VM may still have it.
        String oldMoid = connection(conn).listVMs(template("PoolVMs")).get(0).moid;
        CloneResyncSpec spec = clonePrepSpec(new CloneResyncSpec());
        spec.newMasterVmSpec = itVm(itMoid, IT_UUID);
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS, i -> nic(new SingleCloneResyncSpec(), SUBNET, MACS[i]),
                SingleCloneResyncSpec[]::new);
        succeeded(cpe, cpe.resyncClones(spec, null));

        assertPool(VmInfo.PowerState.ON);
        assertTrue(connection(conn).listVMs(template("PoolVMs")).stream().noneMatch(vm -> vm.moid.equals(oldMoid)));
    }

    @Test
    @Order(9)
    void cancelAndFailingStep_18() throws Exception {
        // Cancelled right after it starts. cancelRequest returns the request's progress, already
        // CANCELLED.
        String id = cpe.finalizeClones(finalizeSpec(), null);
        RequestProgress cancelled = cpe.cancelRequest(id);
        assertEquals(id, cancelled.requestId);
        assertEquals(RequestProgressState.CANCELLED, cancelled.state);

        ClonePowerSpec missing = powerSpec();
        // powerSpec() gives a fresh copy, so only this spec names a VM that does not exist. The
        // request then ends FAILED with ENTITY_NOT_FOUND.
        missing.cloneNames[1] = "NO-SUCH-VM";
        RequestProgress failed = waitForEnd(cpe, cpe.powerOnClones(missing, null));
        assertEquals(RequestProgressState.FAILED, failed.state);
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, failed.fault.type);
    }

    @Test
    @Order(10)
    void delete_12() throws Exception {
        CloneDeleteSpec preserve = deleteSpec(template2(null), REUSED, REUSED_UUIDS); // alongside
        // With preserveAdAccount, the reused clone's account must stay after delete, which is
        // checked below.
        preserve.preserveAdAccount = true;
        String preserveId = cpe.deleteClones(preserve, null);
        // The main delete is awaited first, then the preserving one.
        succeeded(cpe, cpe.deleteClones(deleteSpec(template(null), CLONES, CLONE_UUIDS), null));

        assertTrue(connection(conn).listVMs(template("PoolVMs")).isEmpty());
        for (String clone : CLONES) {
            assertNull(account(directory, clone));
        }
        succeeded(cpe, preserveId);
        assertTrue(connection(conn).listVMs(template2("PoolVMs")).isEmpty());
        assertNotNull(account(directory, REUSED[0]));
    }

    @Test
    @Order(11)
    void unprime_5() throws Exception {
        ResourcePrimingSpec spec = primeSpec();
        // The reported IT computer name tells unprime which account to remove.
        spec.itComputerName = itComputerName;
        String preId = cpe.unprimeResources(preCreated(primeSpec()), null); // alongside
        succeeded(cpe, cpe.unprimeResources(spec, null));

        assertTrue(connection(conn).listVMs(template("InternalVMs")).isEmpty());
        for (String container : new String[] {"InternalVMs", "PoolVMs"}) {
            // Deleting each category directly must fail with ExecutionException once unprime has
            // run.
            assertThrows(ExecutionException.class, () -> prism().deleteCategory(category(container)).getCompletion().get());
        }
        assertNull(account(directory, itComputerName));
        // a pre-created IT account stays in the directory
        succeeded(cpe, preId);
        assertTrue(connection(conn).listVMs(template2("InternalVMs")).isEmpty());
        assertNotNull(account(directory, PRE_IT_COMPUTER));
    }

    @Test
    @Order(12)
    void progressAllRequestsProfiling_16_17_19() throws Exception {
        // The request count and the non-SUCCEEDED count below cover all requests from the earlier
        // tests.
        RequestProgress prime = cpe.getRequestProgress(primeId, 0, 0);
        assertEquals(PrimeResourcesProgress.ResourceProgressState.SUCCESS, prime.primeResourcesProgress.resourceProgressState);
        long start = System.currentTimeMillis();
        // No version after the final one will come, so the call waits the full 200 ms and throws a
        // timeout fault. The elapsed-time check shows that it waited.
        assertThrows(ClonePrepProgressTimeoutFault.class, () -> cpe.getRequestProgress(primeId, prime.version, 200));
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertThrows(ClonePrepInvalidParamFault.class, () -> cpe.getRequestProgress("no-such-request", 0, 0));

        RequestProgress[] all = cpe.getAllRequests();
        // 20 requests: 2 primes, 2 provisions, 6 power jobs, finalize, power-off and refresh,
        // resync, the cancelled finalize and the failed power-on, 2 deletes and 2 unprimes.
        assertEquals(20, all.length);
        assertTrue(Arrays.stream(all).anyMatch(p -> p.requestId.equals(primeId)));
        // The two requests that did not succeed are the cancelled finalize and the failed
        // power-on.
        assertEquals(2, Arrays.stream(all).filter(p -> p.state != RequestProgressState.SUCCEEDED).count());

        String profiling = cpe.getRequestProfiling(primeId);
        assertTrue(profiling.contains("PrimeResourcesTask WaitForShutdownVmAction")
                && profiling.contains("PrimeResourcesTask CreateSnapshotAction"), profiling);
    }

    @Test
    @Order(13)
    void shutdownProvider_3() throws Exception {
        // After shutdownProvider, the factory no longer returns a connection for conn.
        cpe.shutdownProvider(conn);
        assertNull(connection(conn));
    }

    @Test
    @Order(14)
    void teardown_2() throws Exception {
        // Initializes again so there is a connection for teardown to remove.
        initialize_1();
        cpe.teardown();
        assertNull(connection(conn));
    }

    // ---- helpers ----

    /** Both clones are in the pool category with their MACs and reach the power state within 5 s. */
    private void assertPool(VmInfo.PowerState state) throws Exception {
        // Passing MACS means each clone must carry exactly its own MAC.
        JobsTestSupport.assertPool(() -> connection(conn).listVMs(template("PoolVMs")), state, CLONES, MACS);
    }

    private ResourcePrimingSpec primeSpec() {
        ResourcePrimingSpec spec = new ResourcePrimingSpec();
        spec.providerConnSpec = conn;
        // Unlike the Generic_Provider prime, this spec carries AD, so the prime creates the IT
        // computer account.
        spec.adConnSpec = adSpec(directory);
        spec.guestCustSpec = clonePrep();
        spec.templateSpec = template(null);
        spec.itMachineUUID = IT_UUID;
        spec.itMachineName = IT_NAME;
        return spec;
    }

    /** The clones' connection, AD, ClonePrep customization, template, cluster, network and compute; activated. */
    private <T extends CloneSpec> T clonePrepSpec(T spec) {
        spec.providerConnSpec = conn;
        spec.adConnSpec = adSpec(directory);
        spec.guestCustSpec = clonePrep();
        spec.templateSpec = template(null);
        spec.clusterSpec = new ResourceInfo.ClusterSpec();
        spec.clusterSpec.clusterMoId = CLUSTER;
        spec.networkSpecs = networks();
        spec.computeOrideSpec = compute();
        // The clones are activated by default. The reuse request sets this back to false.
        spec.activate = true;
        return spec;
    }

    private static SourceTemplateSpec itVm(String moid, String uuid) {
        SourceTemplateSpec spec = new SourceTemplateSpec();
        spec.vmMoId = moid;
        spec.vmUUID = uuid;
        return spec;
    }

    /** The spec of the second prime: its template, IT VM and pre-created IT computer account. */
    private static ResourcePrimingSpec preCreated(ResourcePrimingSpec spec) {
        spec.templateSpec = template2(null);
        spec.itMachineUUID = PRE_IT_UUID;
        spec.itMachineName = PRE_IT_NAME;
        spec.itComputerName = PRE_IT_COMPUTER;
        // Makes the prime reset the existing PRE_IT_COMPUTER account, and makes unprime leave it
        // in the directory.
        spec.usePreCreatedItComputerAccount = true;
        return spec;
    }

    private CloneDeleteSpec deleteSpec(TemplateSpec template, String[] clones, String[] uuids) {
        CloneDeleteSpec spec = new CloneDeleteSpec();
        spec.providerConnSpec = conn;
        spec.adConnSpec = adSpec(directory);
        spec.templateSpec = template;
        // Fresh copies of the arrays. The guest computer names are the same as the clone names.
        spec.cloneUUIDs = uuids.clone();
        spec.cloneNames = clones.clone();
        spec.guestComputerNames = clones.clone();
        return spec;
    }

    private ClonePowerSpec powerSpec() {
        ClonePowerSpec spec = new ClonePowerSpec();
        spec.providerConnSpec = conn;
        spec.templateSpec = template(null);
        spec.cloneUUIDs = CLONE_UUIDS.clone();
        spec.cloneNames = CLONES.clone();
        return spec;
    }

    private CloneFinalizeSpec finalizeSpec() {
        CloneFinalizeSpec spec = new CloneFinalizeSpec();
        spec.providerConnSpec = conn;
        spec.templateSpec = template(null);
        spec.singleCloneSpecs = clones(CLONES, CLONE_UUIDS, i -> nic(new SingleCloneFinalizeSpec(), SUBNET, MACS[i]),
                SingleCloneFinalizeSpec[]::new);
        return spec;
    }

    private static ProviderConfig.ProviderConnectionSpec connSpec() {
        ProviderConfig.ProviderConnectionSpec spec = new ProviderConfig.ProviderConnectionSpec();
        spec.providerType = ProviderType.Nutanix_Prism;
        spec.providerConnId = new ProviderConfig.ProviderConnectionId();
        // A new endpoint on every run. prism() builds its direct client from this same spec.
        spec.providerConnId.urlEndPoint = "https://prism-jobs-" + UUID.randomUUID() + ":9440";
        spec.providerConnId.userName = "admin";
        spec.password = "secret";
        return spec;
    }

    private static GuestCustomizationSpec clonePrep() {
        GuestCustomizationSpec spec = new GuestCustomizationSpec();
        spec.custType = GuestCustomizationSpec.CloneCustomizationType.CLONEPREP;
        return spec;
    }

    /** A fresh spec of the pool's template; container names one of its VM containers. */
    private static TemplateSpec template(String container) {
        TemplateSpec spec = new TemplateSpec();
        spec.id = "jobs-tpl";
        spec.name = "win11-jobs";
        spec.vmContainerName = container;
        return spec;
    }

    /** The second prime's template. */
    private static TemplateSpec template2(String container) {
        TemplateSpec spec = template(container);
        // Only the id differs from template(), so the two pools' containers are told apart by the
        // template id.
        spec.id = "jobs-tpl-pre";
        return spec;
    }

    private static ResourceInfo.NetworkSpec[] networks() {
        ResourceInfo.NetworkSpec network = new ResourceInfo.NetworkSpec();
        network.networkMoId = SUBNET;
        return new ResourceInfo.NetworkSpec[] {network};
    }

    private NutanixClient prism() {
        // A client that bypasses the service, used to revert a snapshot and delete categories
        // directly.
        return NutanixClient.connect(NutanixParamBuilder.buildProviderAccessNutanix(conn));
    }

    private static VmTemplateNutanix category(String container) {
        // Builds the Prism form of the template spec for the given container name.
        return NutanixParamBuilder.buildVmTemplateNutanix(template(container));
    }

    private static List<String> infoNames(List<? extends DiscoveryBaseInfo> infos) {
        // Keeps the order the service returns. names(), by contrast, sorts.
        return infos.stream().map(i -> i.name).toList();
    }
}
