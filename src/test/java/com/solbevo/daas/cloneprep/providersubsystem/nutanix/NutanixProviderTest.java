/*
 * Runs the Nutanix provider end to end through ProviderConnectionFactory, on the inventory and
 * version that its settings file defines. Each test gets its own connection from connect(), whose
 * endpoint is unique. Asynchronous provider calls go through run(), which wraps them in a
 * ProviderCall action and blocks until the provider's callback arrives. The tests then check the
 * outcome with the synchronous queries, such as getVMInfo, listVMs and the discovery lists. The
 * spec helpers at the end build every request from the fixed identifiers below, so those
 * identifiers must match the settings file.
 */
package com.solbevo.daas.cloneprep.providersubsystem.nutanix;

import com.solbevo.daas.cloneprep.action.cpe.CpeAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryBaseInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderTaskStatus;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.service.RequestType;
import com.solbevo.daas.cloneprep.service.ResourceInfo;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.workflowengine.Task;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The Nutanix provider through ProviderConnectionFactory, on the clouddriver stand-in and its
 * settings (stubs/src/main/resources/nutanix-standin.json).
 */
class NutanixProviderTest {
    // from nutanix-standin.json
    private static final String GOLDEN_VM = "7a3e0000-gold-0000-0000-000000000001";
    private static final String GOLDEN_SNAPSHOT = "5a0b0000-snap-0000-0000-000000000001";
    private static final String CLUSTER = "0005f1c3-cl01-0000-0000-000000000001";
    /**
     * The only host queried for GPU profiles; the discovery test expects two virtual profiles and
     * one physical profile on it.
     */
    private static final String HOST_WITH_GPUS = "a1b2c3d4-host-0000-0000-000000000001";
    /**
     * The two subnets are given to provSpec in this order, and the clone test expects the clone's
     * NICs in the same order.
     */
    private static final String SUBNET_1 = "5e7a9b1c-subn-0000-0000-000000000001";
    private static final String SUBNET_2 = "5e7a9b1c-subn-0000-0000-000000000002";

    /**
     * Runs once after all tests, because every test leaves its connections registered in the
     * factory.
     */
    @AfterAll
    static void tearDown() {
        ProviderConnectionFactory.shutdown();
    }

    @Test
    void providerBelowMinimumVersionIsRefusedAtConnection() throws Exception {
        // A settings file that only reports version 5.20.4, which the factory must refuse when it
        // connects.
        Path settings = Files.createTempFile("nutanix-old", ".json");
        Files.writeString(settings, "{\"version\": \"5.20.4\"}");
        ProviderConfig.ProviderConnectionSpec oldPrism = connSpec();
        // Set just before connecting, so this is the only connection that reads the old version.
        System.setProperty("nutanix.standin.settings", settings.toString());
        try {
            assertThrows(ProviderException.class, () -> ProviderConnectionFactory.getInstance().createProviderConnection(oldPrism));
        } finally {
            // Cleared in finally, so a failed assertion cannot leave the old settings in place for
            // later connections.
            System.clearProperty("nutanix.standin.settings");
            Files.delete(settings);
        }
        // The refused connection is not registered: a lookup with the same spec returns null.
        assertNull(ProviderConnectionFactory.getInstance().getProviderConnection(oldPrism));
        // Without the property, a fresh connection uses the default settings, which report version
        // 6.8.1.
        assertEquals("6.8.1", connect().getVersion());
    }

    @Test
    void cloneGetsTemplateCategoryAndRequestedMacs_thenSnapshotAndRevert() throws Exception {
        IProviderConnection conn = connect();
        TemplateSpec pool = templateSpec("PoolVMs");
        // The pool's container has to exist before the clone is placed in it.
        assertEquals(ProviderTaskStatus.Success, run(conn, (c, cb) -> c.createVmContainer(pool, cb)).status);

        // Only the first NIC asks for a MAC; the second is left to the provider, which is why the
        // test only checks that it is not null.
        ProviderCall clone = run(conn, (c, cb) -> c.cloneVM(provSpec(pool), cloneSpec("clone-1", "02:00:00:aa:00:01"),
                ImageType.TEMPLATE_VM_WITH_SNAPSHOT, cb));
        assertEquals(ProviderTaskStatus.Success, clone.status);

        VmInfo vm = conn.getVMInfo(infoSpec(pool, "clone-1"), 0);
        // The data passed to the clone callback is the new VM's moid.
        assertEquals(clone.data, vm.moid);
        // Clones start powered off.
        assertEquals(VmInfo.PowerState.OFF, vm.powerState);
        assertEquals(List.of(SUBNET_1, SUBNET_2), vm.networks.stream().map(n -> n.moid).toList());
        assertEquals("02:00:00:aa:00:01", vm.networks.get(0).mac);
        assertNotNull(vm.networks.get(1).mac);
        // the clone is in the template's category (pool container name : PoolVMs), and only there
        assertEquals(List.of("clone-1"), conn.listVMs(pool).stream().map(v -> v.name).toList());
        assertTrue(conn.listVMs(templateSpec("InternalVMs")).isEmpty());

        // The snapshot callback returns the snapshot's name in data, and the revert below uses
        // that name.
        ProviderCall snapshot = run(conn, (c, cb) -> c.createSnapshot(infoSpec(pool, "clone-1"), 0, "base", cb));
        assertEquals(ProviderTaskStatus.Success, snapshot.status);
        // The returned status is not checked here; the power state is read back directly instead.
        run(conn, (c, cb) -> c.powerOnVM(powerSpec(pool, "clone-1"), 0, cb));
        assertEquals(VmInfo.PowerState.ON, conn.getVMInfo(infoSpec(pool, "clone-1"), 0).powerState);

        VmResourceInfo.VmSnapshotSpec snapshotSpec = new VmResourceInfo.VmSnapshotSpec();
        snapshotSpec.snapshotName = (String) snapshot.data;
        assertEquals(ProviderTaskStatus.Success,
                run(conn, (c, cb) -> c.revertSnapshot(infoSpec(pool, "clone-1"), 0, snapshotSpec, cb)).status);
        // The snapshot was taken while the VM was off, so reverting to it turns the running clone
        // off again.
        assertEquals(VmInfo.PowerState.OFF, conn.getVMInfo(infoSpec(pool, "clone-1"), 0).powerState);

        // The lambda captures snapshotSpec itself, so renaming it changes what the next revert
        // asks for.
        snapshotSpec.snapshotName = "no-such-snapshot";
        ProviderCall badRevert = run(conn, (c, cb) -> c.revertSnapshot(infoSpec(pool, "clone-1"), 0, snapshotSpec, cb));
        // An unknown snapshot is reported as a fault through the callback, not thrown.
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, badRevert.failure.getFaultType());
    }

    @Test
    void deleteOfMissingVmReportsEntityNotFound() throws Exception {
        IProviderConnection conn = connect();
        CloneDeleteSpec deleteSpec = new CloneDeleteSpec();
        deleteSpec.templateSpec = templateSpec("PoolVMs");
        deleteSpec.cloneNames = new String[] {"no-such-vm"};

        // The asynchronous delete reports the missing VM as an Error status with a fault, while
        // the synchronous getVMInfo below throws the same fault type.
        ProviderCall delete = run(conn, (c, cb) -> c.deleteVM(deleteSpec, 0, cb));
        assertEquals(ProviderTaskStatus.Error, delete.status);
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, delete.failure.getFaultType());
        ProviderException e = assertThrows(ProviderException.class,
                () -> conn.getVMInfo(infoSpec(deleteSpec.templateSpec, "no-such-vm"), 0));
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, e.getFaultType());
    }

    @Test
    void discoveryReturnsTheInventoryOfTheSettings() throws Exception {
        IProviderConnection conn = connect();
        // Each discovery list comes straight from the settings file and keeps its order.
        assertEquals(List.of("ntnx-cluster-01"), names(conn.listResourceContainers().resourceContainers));
        assertTrue(conn.listResourceContainers().resourceContainers.get(0).capabilities.isvTpmSupported);
        assertEquals(List.of("ntnx-host-01", "ntnx-host-02"), names(conn.getHosts().hosts));
        assertEquals(CLUSTER, conn.getHosts().hosts.get(0).clusterUuid);
        assertEquals(List.of("vdi-vlan-100", "vdi-overlay-1"), names(conn.getNetworks().networks));
        assertEquals(List.of("default-container"), names(conn.getStorageContainers().storageContainers));
        assertEquals(List.of("win11-23h2.iso", "win11-golden.qcow2"), names(conn.getImages().images));
        assertEquals(List.of("NVIDIA A16-2Q", "NVIDIA A16-4Q"), names(conn.getVirtualGpuProfiles(HOST_WITH_GPUS).vGpuProfiles));
        assertEquals(List.of("NVIDIA A16"), names(conn.getPhysicalGpuProfiles(HOST_WITH_GPUS).pGpuProfiles));
        assertEquals(ProviderType.Nutanix_Prism, conn.getNetworks().providerType);

        TemplateSpec pool = templateSpec("PoolVMs");
        // The new connection starts with an empty pool, so the single VM listed below can only
        // come from the clone made here.
        assertTrue(conn.getVirtualMachines(pool).isEmpty());
        run(conn, (c, cb) -> c.createVmContainer(pool, cb));
        // A null MAC leaves the clone's NIC specs unset, and this clone uses the plain
        // VM_WITH_SNAPSHOT image type.
        run(conn, (c, cb) -> c.cloneVM(provSpec(pool), cloneSpec("pool-vm", null), ImageType.VM_WITH_SNAPSHOT, cb));
        assertEquals(List.of("pool-vm"), conn.getVirtualMachines(pool).stream().map(v -> v.name).toList());
    }

    @Test
    void inputValidatorRefusesIncompleteSpecs() throws Exception {
        // The validator checks specs on its own, without a provider connection.
        NutanixInputValidator validator = new NutanixInputValidator();
        ResourcePrimingSpec primeSpec = new ResourcePrimingSpec();
        primeSpec.itMachineUUID = UUID.randomUUID().toString();
        // A complete provisioning spec supplies the fields, so the prime spec starts out valid and
        // each later step breaks one field.
        CloneProvisioningSpec like = provSpec(templateSpec("InternalVMs"));
        primeSpec.masterVmSpec = like.masterVmSpec;
        primeSpec.clusterSpec = like.clusterSpec;
        primeSpec.networkSpecs = like.networkSpecs;
        // Prime takes an array of compute overrides, whereas provisioning takes a single one.
        primeSpec.computeOrideSpecs = new ComputeOverrideSpec[] {like.computeOrideSpec};
        primeSpec.templateSpec = like.templateSpec;
        validator.validate(primeSpec, false);

        primeSpec.templateSpec = null; // an invalid-parameter fault, as for every spec without its template
        assertThrows(ClonePrepInvalidParamFault.class, () -> validator.validate(primeSpec, false));
        primeSpec.templateSpec = like.templateSpec;
        // masterVmSpec is the same object as like.masterVmSpec, so this change also shows up in
        // like; only like.templateSpec is reused after it.
        primeSpec.masterVmSpec.versionId = null; // prime clones a snapshot of the master VM
        assertThrows(ClonePrepInvalidParamFault.class, () -> validator.validate(primeSpec, false));

        CloneDeleteSpec deleteSpec = new CloneDeleteSpec();
        deleteSpec.cloneNames = new String[] {"clone-1"};
        deleteSpec.preserveAdAccount = true;
        // A delete spec without a template is refused.
        assertThrows(ClonePrepInvalidParamFault.class, () -> validator.validate(deleteSpec));
        deleteSpec.templateSpec = like.templateSpec;
        // With the template set and the AD account kept, the same delete spec passes.
        validator.validate(deleteSpec);
        deleteSpec.preserveAdAccount = false; // removing the AD account needs the AD connection
        assertThrows(ClonePrepInvalidParamFault.class, () -> validator.validate(deleteSpec));
    }

    // ---- helpers ----

    /**
     * Runs one provider call as an action does (execute, then waitForCompletion) and keeps what the
     * provider reported.
     */
    private static final class ProviderCall extends CpeAction {
        /**
         * Issues the provider call; the String it returns is ignored.
         */
        private final BiFunction<IProviderConnection, CpeAction.ProviderCompletionCallback, String> call;
        /**
         * These three fields are written by handleProviderResult and read by the tests after run()
         * returns.
         */
        ProviderTaskStatus status;
        Object data;
        CPException failure;

        ProviderCall(IProviderConnection conn, BiFunction<IProviderConnection, CpeAction.ProviderCompletionCallback, String> call) {
            // A throwaway PROVISION request and task only give the action a parent; conn becomes
            // its providerConnection.
            super(new Task(new Request(RequestType.PROVISION)), conn);
            this.call = call;
        }

        @Override
        public void execute(ActionInParam actionParams) {
            // The inherited providerCallback is handed over, so the provider's completion comes
            // back to handleProviderResult.
            call.apply(providerConnection, providerCallback);
        }

        @Override
        protected ProviderTaskStatus handleProviderResult(ProviderTaskStatus status, Object data, CPException failure,
                                                          RetryOperation retryOperation) {
            this.status = status;
            this.data = data;
            this.failure = failure;
            // Always answers Success, so the action never retries or fails by itself; the
            // provider's real outcome is kept in the fields.
            return ProviderTaskStatus.Success;
        }
    }

    /**
     * execute starts the call, and waitForCompletion blocks until the callback has been handled.
     * No input parameter is needed, so execute gets null.
     */
    private static ProviderCall run(IProviderConnection conn,
            BiFunction<IProviderConnection, CpeAction.ProviderCompletionCallback, String> call) throws CPException {
        ProviderCall action = new ProviderCall(conn, call);
        action.execute(null);
        action.waitForCompletion();
        return action;
    }

    /** A connection to a Prism of its own (a new URL), with the default settings. */
    private static IProviderConnection connect() throws CPException {
        return ProviderConnectionFactory.getInstance().createProviderConnection(connSpec());
    }

    private static ProviderConfig.ProviderConnectionSpec connSpec() {
        ProviderConfig.ProviderConnectionSpec spec = new ProviderConfig.ProviderConnectionSpec();
        spec.providerType = ProviderType.Nutanix_Prism;
        spec.providerConnId = new ProviderConfig.ProviderConnectionId();
        // A random UUID in the endpoint makes each connection spec distinct, so
        // createProviderConnection gives every test its own connection.
        spec.providerConnId.urlEndPoint = "https://prism-" + UUID.randomUUID() + ":9440";
        spec.providerConnId.userName = "admin";
        spec.password = "secret";
        return spec;
    }

    private static TemplateSpec templateSpec(String container) {
        TemplateSpec spec = new TemplateSpec();
        spec.id = "tpl-1";
        spec.name = "win11-pool";
        // With KEY_VALUE_ITEM, vmContainerName names the category in which the clones are placed
        // and listed.
        spec.vmContainerType = TemplateSpec.VmContainerType.KEY_VALUE_ITEM;
        spec.vmContainerName = container;
        return spec;
    }

    private static CloneProvisioningSpec provSpec(TemplateSpec templateSpec) {
        CloneProvisioningSpec spec = new CloneProvisioningSpec();
        spec.templateSpec = templateSpec;
        spec.masterVmSpec = new SourceTemplateSpec();
        spec.masterVmSpec.vmMoId = GOLDEN_VM;
        spec.masterVmSpec.vmUUID = GOLDEN_VM;
        // Prime validation needs versionId, the snapshot of the master VM that is cloned.
        spec.masterVmSpec.versionId = GOLDEN_SNAPSHOT;
        spec.clusterSpec = new ResourceInfo.ClusterSpec();
        spec.clusterSpec.clusterMoId = CLUSTER;
        spec.networkSpecs = new ResourceInfo.NetworkSpec[] {network(SUBNET_1), network(SUBNET_2)};
        spec.computeOrideSpec = new ComputeOverrideSpec();
        spec.computeOrideSpec.numCPU = 2;
        spec.computeOrideSpec.memoryInMB = 4096;
        return spec;
    }

    private static ResourceInfo.NetworkSpec network(String subnet) {
        ResourceInfo.NetworkSpec network = new ResourceInfo.NetworkSpec();
        network.networkMoId = subnet;
        return network;
    }

    /** One clone; mac (when given) is asked for its first NIC. */
    private static SingleCloneCreationSpec cloneSpec(String name, String mac) {
        SingleCloneCreationSpec spec = new SingleCloneCreationSpec();
        spec.cloneName = name;
        // With no MAC, networkSpecs stays unset and every NIC is left to the provider.
        if (mac != null) {
            VmResourceInfo.VmNetworkSpec nic = new VmResourceInfo.VmNetworkSpec();
            nic.macAddress = mac;
            spec.networkSpecs = List.of(nic);
        }
        return spec;
    }

    private static VmInfoSpec infoSpec(TemplateSpec templateSpec, String vmName) {
        return CpeUtil.buildVmInfoSpec(templateSpec, null, null, vmName, null);
    }

    private static ClonePowerSpec powerSpec(TemplateSpec templateSpec, String vmName) {
        return CpeUtil.buildClonePowerSpec(templateSpec, null, null, vmName, null);
    }

    private static List<String> names(List<? extends DiscoveryBaseInfo> infos) {
        // Keeps list order, so the assertions check both content and order.
        return infos.stream().map(i -> i.name).toList();
    }
}
