package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.CpeInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryBaseInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryServiceInitSpec;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.providersubsystem.nutanix.NutanixParamBuilder;
import com.solbevo.daas.cloneprep.service.AdConfig;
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
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.stubs.AdDirectoryStandIn;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.NutanixClient;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.VmTemplateNutanix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The jobs of the CPE and discovery services for Nutanix_Prism, through the service
 * implementations as ServerMain creates them, on the Nutanix stand-in (nutanix-standin.json, a
 * Prism of its own) and the AD directory stand-in. The tests run in order on one prime.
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
    private static final String FQDN = "corp.example.com";
    private static final String BASE_DN = "DC=corp,DC=example,DC=com";
    private static final String OU = "OU=VDI";
    private static final String IT_NAME = "it-win11-jobs";
    private static final String IT_UUID = UUID.randomUUID().toString();
    private static final String[] CLONES = {"VDI-J01", "VDI-J02"};
    private static final String[] CLONE_UUIDS = {UUID.randomUUID().toString(), UUID.randomUUID().toString()};
    private static final String[] MACS = {"02:00:00:0b:00:01", "02:00:00:0b:00:02"};

    private final CommonProvisioningServiceImpl cpe = new CommonProvisioningServiceImpl();
    private final ProviderDiscoveryImpl discovery = new ProviderDiscoveryImpl();
    private final ProviderConfig.ProviderConnectionSpec conn = connSpec();
    private InMemoryDirectoryServer directory;
    private String primeId;
    private String itMoid;
    private String itComputerName;

    @BeforeAll
    void startDirectory() throws Exception {
        directory = AdDirectoryStandIn.start(0, FQDN, "cpeadmin", "Adm1n-pass", OU);
    }

    @AfterAll
    void stop() {
        ProviderConnectionFactory.shutdown();
        directory.shutDown(true);
    }

    @Test
    @Order(1)
    void initialize_1() throws Exception {
        CpeInitSpec init = new CpeInitSpec();
        assertEquals("CpeInitSpec.ClientUUID must not be null",
                assertThrows(ClonePrepInvalidParamFault.class, () -> cpe.initialize(init)).getMessage());
        init.clientUUID = "jobs-test";
        init.providerConnSpecList = List.of(conn);
        cpe.initialize(init);
        assertEquals("6.8.1", connection().getVersion());
    }

    @Test
    @Order(2)
    void primeWithClonePrep_4() throws Exception {
        ResourcePrimingSpec spec = primeSpec();
        spec.masterVmSpec = new SourceTemplateSpec();
        spec.masterVmSpec.vmMoId = GOLDEN_VM;
        spec.masterVmSpec.versionId = GOLDEN_SNAPSHOT;
        spec.clusterSpec = new ResourceInfo.ClusterSpec();
        spec.clusterSpec.clusterMoId = CLUSTER;
        spec.networkSpecs = networks();
        spec.computeOrideSpecs = new ComputeOverrideSpec[] {compute()};
        primeId = cpe.primeResources(spec, null);

        PrimeResourcesProgress.ResourceContext it = succeeded(primeId).primeResourcesProgress.resourceContext;
        itMoid = it.internalTemplateMoid;
        itComputerName = it.internalTemplateComputerName;
        assertEquals(List.of(IT_NAME), names(connection().listVMs(template("InternalVMs"))));
        assertNotNull(it.internalTemplateNetworks[0].mac);
        // the snapshot prime took exists: the IT VM can be reverted to it
        com.vmware.horizon.sg.clouddriver.base.model.VmInfo itVm = NutanixParamBuilder.buildVmInfo(IT_NAME);
        itVm.setSnapshotId("Horizon-base-snapshot");
        prism().revertSnapshot(category("InternalVMs"), itVm).getCompletion().get();
        assertNotNull(account(itComputerName));
    }

    @Test
    @Order(3)
    void provisionTwoClonesWithClonePrep_6() throws Exception {
        CloneProvisioningSpec spec = clonePrepSpec(new CloneProvisioningSpec());
        spec.masterVmSpec = itVm();
        spec.singleCloneSpecs = new SingleCloneCreationSpec[CLONES.length];
        for (int i = 0; i < CLONES.length; i++) {
            spec.singleCloneSpecs[i] = cloneSpec(new SingleCloneCreationSpec(), i);
        }
        RequestProgress progress = succeeded(cpe.provisionClones(spec, null));

        assertEquals(CLONES.length, progress.cloneProgress.length);
        assertEquals(MACS[0], progress.cloneProgress[0].cloneContext.provisionCloneCxt.networks[0].mac);
        assertPool(VmInfo.PowerState.ON);
        for (String clone : CLONES) {
            assertNotNull(account(clone));
        }
    }

    @Test
    @Order(4)
    void discovery_20to28() throws Exception {
        DiscoveryServiceInitSpec init = new DiscoveryServiceInitSpec();
        init.clientUUID = "jobs-test";
        init.providerConnSpec = conn;
        discovery.initialize(init);
        assertEquals(List.of("ntnx-cluster-01"), infoNames(discovery.listResourceContainers().resourceContainers));
        assertEquals(List.of("ntnx-host-01", "ntnx-host-02"), infoNames(discovery.getHosts().hosts));
        assertEquals(List.of("vdi-vlan-100", "vdi-overlay-1"), infoNames(discovery.getNetworks().networks));
        assertEquals(List.of("default-container"), infoNames(discovery.getStorageContainers().storageContainers));
        assertEquals(List.of("win11-23h2.iso", "win11-golden.qcow2"), infoNames(discovery.getImages().images));
        assertEquals(List.of(CLONES), names(discovery.getVirtualMachines(template(null))));
        assertEquals(List.of("NVIDIA A16-2Q", "NVIDIA A16-4Q"),
                infoNames(discovery.getVirtualGpuProfiles(HOST_WITH_GPUS).vGpuProfiles));
        assertEquals(List.of("NVIDIA A16"), infoNames(discovery.getPhysicalGpuProfiles(HOST_WITH_GPUS).pGpuProfiles));
    }

    @Test
    @Order(5)
    void powerOffOnRestartResetShutdown_7to11() throws Exception {
        succeeded(cpe.powerOffClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.OFF);
        succeeded(cpe.powerOnClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe.restartClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe.resetClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.ON);
        succeeded(cpe.shutdownClones(powerSpec(), null));
        assertPool(VmInfo.PowerState.OFF);
        succeeded(cpe.powerOnClones(powerSpec(), null));
    }

    @Test
    @Order(6)
    void finalize_13() throws Exception {
        RequestProgress progress = succeeded(cpe.finalizeClones(finalizeSpec(), null));
        for (CloneProgress clone : progress.cloneProgress) {
            assertNotNull(clone.cloneContext.finalizeCloneCxt.snapshotId);
        }
        assertPool(VmInfo.PowerState.ON);
    }

    @Test
    @Order(7)
    void refresh_14() throws Exception {
        CloneRefreshSpec spec = new CloneRefreshSpec();
        spec.providerConnSpec = conn;
        spec.adSpec = adSpec();
        spec.templateSpec = template(null);
        spec.cloneUUIDs = CLONE_UUIDS.clone();
        spec.cloneNames = CLONES.clone();
        spec.snapshotId = "Horizon-base-snapshot";
        RequestProgress progress = succeeded(cpe.refreshClones(spec, null));

        assertPool(VmInfo.PowerState.ON);
        for (CloneProgress clone : progress.cloneProgress) {
            String password = clone.cloneContext.refreshCloneContext.adContext.machinePassword;
            String name = CLONES[Arrays.asList(CLONE_UUIDS).indexOf(clone.cloneUUID)];
            assertArrayEquals(("\"" + password + "\"").getBytes(StandardCharsets.UTF_16LE),
                    account(name).getAttributeValueBytes("unicodePwd"));
        }
    }

    @Test
    @Order(8)
    void resync_15() throws Exception {
        String oldMoid = connection().listVMs(template("PoolVMs")).get(0).moid;
        CloneResyncSpec spec = clonePrepSpec(new CloneResyncSpec());
        spec.newMasterVmSpec = itVm();
        spec.singleCloneSpecs = new SingleCloneResyncSpec[CLONES.length];
        for (int i = 0; i < CLONES.length; i++) {
            spec.singleCloneSpecs[i] = cloneSpec(new SingleCloneResyncSpec(), i);
        }
        succeeded(cpe.resyncClones(spec, null));

        assertPool(VmInfo.PowerState.ON);
        assertTrue(connection().listVMs(template("PoolVMs")).stream().noneMatch(vm -> vm.moid.equals(oldMoid)));
    }

    @Test
    @Order(9)
    void cancelAndFailingStep_18() throws Exception {
        String id = cpe.finalizeClones(finalizeSpec(), null);
        assertEquals(id, cpe.cancelRequest(id).requestId);
        assertEquals(RequestProgressState.CANCELLED, waitForEnd(id).state);

        ClonePowerSpec missing = powerSpec();
        missing.cloneNames[1] = "NO-SUCH-VM";
        RequestProgress failed = waitForEnd(cpe.powerOnClones(missing, null));
        assertEquals(RequestProgressState.FAILED, failed.state);
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, failed.fault.type);
    }

    @Test
    @Order(10)
    void delete_12() throws Exception {
        CloneDeleteSpec spec = new CloneDeleteSpec();
        spec.providerConnSpec = conn;
        spec.adConnSpec = adSpec();
        spec.templateSpec = template(null);
        spec.cloneUUIDs = CLONE_UUIDS.clone();
        spec.cloneNames = CLONES.clone();
        spec.guestComputerNames = CLONES.clone();
        succeeded(cpe.deleteClones(spec, null));

        assertTrue(connection().listVMs(template("PoolVMs")).isEmpty());
        for (String clone : CLONES) {
            assertNull(account(clone));
        }
    }

    @Test
    @Order(11)
    void unprime_5() throws Exception {
        ResourcePrimingSpec spec = primeSpec();
        spec.itComputerName = itComputerName;
        succeeded(cpe.unprimeResources(spec, null));

        assertTrue(connection().listVMs(template("InternalVMs")).isEmpty());
        for (String container : new String[] {"InternalVMs", "PoolVMs"}) {
            assertThrows(ExecutionException.class, () -> prism().deleteCategory(category(container)).getCompletion().get());
        }
        assertNull(account(itComputerName));
    }

    @Test
    @Order(12)
    void progressAllRequestsProfiling_16_17_19() throws Exception {
        RequestProgress prime = cpe.getRequestProgress(primeId, 0, 0);
        assertEquals(PrimeResourcesProgress.ResourceProgressState.SUCCESS, prime.primeResourcesProgress.resourceProgressState);
        long start = System.currentTimeMillis();
        assertThrows(ClonePrepProgressTimeoutFault.class, () -> cpe.getRequestProgress(primeId, prime.version, 200));
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertThrows(ClonePrepInvalidParamFault.class, () -> cpe.getRequestProgress("no-such-request", 0, 0));

        RequestProgress[] all = cpe.getAllRequests();
        assertEquals(15, all.length);
        assertTrue(Arrays.stream(all).anyMatch(p -> p.requestId.equals(primeId)));
        assertEquals(2, Arrays.stream(all).filter(p -> p.state != RequestProgressState.SUCCEEDED).count());

        String profiling = cpe.getRequestProfiling(primeId);
        assertTrue(profiling.contains("PrimeResourcesTask WaitForShutdownVmAction")
                && profiling.contains("PrimeResourcesTask CreateSnapshotAction"), profiling);
    }

    @Test
    @Order(13)
    void shutdownProvider_3() throws Exception {
        cpe.shutdownProvider(conn);
        assertNull(ProviderConnectionFactory.getInstance().getProviderConnection(conn));
    }

    @Test
    @Order(14)
    void teardown_2() throws Exception {
        initialize_1();
        cpe.teardown();
        assertNull(ProviderConnectionFactory.getInstance().getProviderConnection(conn));
    }

    // ---- helpers ----

    /** Polls the progress (long-polling on its version) until the request is no longer RUNNING. */
    private RequestProgress waitForEnd(String requestId) throws Exception {
        RequestProgress progress = cpe.getRequestProgress(requestId, 0, 0);
        while (progress.state == RequestProgressState.RUNNING) {
            progress = cpe.getRequestProgress(requestId, progress.version, 60_000);
        }
        return progress;
    }

    private RequestProgress succeeded(String requestId) throws Exception {
        RequestProgress progress = waitForEnd(requestId);
        assertEquals(RequestProgressState.SUCCEEDED, progress.state,
                () -> progress.fault != null ? progress.fault.message : "no fault");
        return progress;
    }

    /** Both clones are in the pool category with their MACs and reach the power state within 5 s. */
    private void assertPool(VmInfo.PowerState state) throws Exception {
        List<VmInfo> vms = null;
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            vms = connection().listVMs(template("PoolVMs")).stream().sorted(Comparator.comparing(vm -> vm.name)).toList();
            if (vms.stream().allMatch(vm -> vm.powerState == state)) {
                break;
            }
        }
        assertEquals(List.of(CLONES), names(vms));
        for (int i = 0; i < CLONES.length; i++) {
            assertEquals(state, vms.get(i).powerState, CLONES[i]);
            assertEquals(MACS[i], vms.get(i).networks.get(0).mac);
        }
    }

    private ResourcePrimingSpec primeSpec() {
        ResourcePrimingSpec spec = new ResourcePrimingSpec();
        spec.providerConnSpec = conn;
        spec.adConnSpec = adSpec();
        spec.guestCustSpec = clonePrep();
        spec.templateSpec = template(null);
        spec.itMachineUUID = IT_UUID;
        spec.itMachineName = IT_NAME;
        return spec;
    }

    /** The clones' connection, AD, ClonePrep customization, template, cluster, network and compute; activated. */
    private <T extends CloneSpec> T clonePrepSpec(T spec) {
        spec.providerConnSpec = conn;
        spec.adConnSpec = adSpec();
        spec.guestCustSpec = clonePrep();
        spec.templateSpec = template(null);
        spec.clusterSpec = new ResourceInfo.ClusterSpec();
        spec.clusterSpec.clusterMoId = CLUSTER;
        spec.networkSpecs = networks();
        spec.computeOrideSpec = compute();
        spec.activate = true;
        return spec;
    }

    private SourceTemplateSpec itVm() {
        SourceTemplateSpec spec = new SourceTemplateSpec();
        spec.vmMoId = itMoid;
        spec.vmUUID = IT_UUID;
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
        spec.singleCloneSpecs = new SingleCloneFinalizeSpec[CLONES.length];
        for (int i = 0; i < CLONES.length; i++) {
            spec.singleCloneSpecs[i] = cloneSpec(new SingleCloneFinalizeSpec(), i);
        }
        return spec;
    }

    /** Clone i, its computer name the clone name, with its MAC on the first network. */
    private static <T extends SingleCloneSpec> T cloneSpec(T spec, int i) {
        spec.cloneUUID = CLONE_UUIDS[i];
        spec.cloneName = CLONES[i];
        spec.guestComputerName = CLONES[i];
        VmResourceInfo.VmNetworkSpec nic = new VmResourceInfo.VmNetworkSpec();
        nic.nwMoid = SUBNET;
        nic.macAddress = MACS[i];
        spec.networkSpecs = List.of(nic);
        return spec;
    }

    private static ProviderConfig.ProviderConnectionSpec connSpec() {
        ProviderConfig.ProviderConnectionSpec spec = new ProviderConfig.ProviderConnectionSpec();
        spec.providerType = ProviderType.Nutanix_Prism;
        spec.providerConnId = new ProviderConfig.ProviderConnectionId();
        spec.providerConnId.urlEndPoint = "https://prism-jobs-" + UUID.randomUUID() + ":9440";
        spec.providerConnId.userName = "admin";
        spec.password = "secret";
        return spec;
    }

    private AdConfig.AdConnectionSpec adSpec() {
        AdConfig.AdConnectionSpec spec = new AdConfig.AdConnectionSpec();
        spec.adConnId = new AdConfig.AdConnectionId();
        spec.adConnId.fqdn = FQDN;
        spec.adConnId.userName = "cpeadmin";
        spec.adConnId.domainControllers = new String[] {"127.0.0.1:" + directory.getListenPort()};
        spec.password = "Adm1n-pass";
        spec.containerPath = OU;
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

    private static ResourceInfo.NetworkSpec[] networks() {
        ResourceInfo.NetworkSpec network = new ResourceInfo.NetworkSpec();
        network.networkMoId = SUBNET;
        return new ResourceInfo.NetworkSpec[] {network};
    }

    private static ComputeOverrideSpec compute() {
        ComputeOverrideSpec spec = new ComputeOverrideSpec();
        spec.numCPU = 2;
        spec.memoryInMB = 4096;
        return spec;
    }

    private IProviderConnection connection() throws Exception {
        return ProviderConnectionFactory.getInstance().getProviderConnection(conn);
    }

    private NutanixClient prism() {
        return NutanixClient.connect(NutanixParamBuilder.buildProviderAccessNutanix(conn));
    }

    private static VmTemplateNutanix category(String container) {
        return NutanixParamBuilder.buildVmTemplateNutanix(template(container));
    }

    private SearchResultEntry account(String computerName) throws Exception {
        return directory.searchForEntry(BASE_DN, SearchScope.SUB, "(sAMAccountName=" + computerName + "$)");
    }

    private static List<String> names(List<VmInfo> vms) {
        return vms.stream().map(vm -> vm.name).sorted().toList();
    }

    private static List<String> infoNames(List<? extends DiscoveryBaseInfo> infos) {
        return infos.stream().map(i -> i.name).toList();
    }
}
