package com.solbevo.daas.cloneprep.providersubsystem.generic;

import com.solbevo.daas.cloneprep.action.cpe.CreateCloneAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateSnapshotAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateTemplateAction;
import com.solbevo.daas.cloneprep.action.cpe.CreateVmContainerAction;
import com.solbevo.daas.cloneprep.action.cpe.DeleteTemplateAction;
import com.solbevo.daas.cloneprep.action.cpe.GetVmInfoAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOffVmAction;
import com.solbevo.daas.cloneprep.action.cpe.PowerOnVmAction;
import com.solbevo.daas.cloneprep.action.cpe.RestartVmAction;
import com.solbevo.daas.cloneprep.action.cpe.WaitForShutdownVmAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.callbacks.PreActionExecute;
import com.solbevo.daas.cloneprep.common.util.CpeUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.ImageType;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.ProviderType;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmInfoSpec;
import com.solbevo.daas.cloneprep.providersubsystem.CallbackTimeoutHandler;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderException;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.service.ProviderInputValidator;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestType;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SourceTemplateSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.solbevo.daas.cloneprep.task.UnprimeCleanupTask;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.ActionLink;
import com.solbevo.daas.cloneprep.workflowengine.Task;
import com.solbevo.vdi.provider.api.exception.ProviderErrorType;
import com.solbevo.vdi.provider.api.standin.InMemoryProvider;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The provider actions on a generic provider connection made by ProviderConnectionFactory: the
 * real GenericProviderSubsystem on the provider SDK stand-in, with its default settings
 * (stubs/src/main/resources/generic-provider-standin.json) unless a test says otherwise.
 */
class GenericProviderTest {
    // from generic-provider-standin.json
    private static final String GOLDEN_VM = "win11-golden";
    private static final String GOLDEN_SNAPSHOT = "golden-v1";

    @BeforeAll
    static void startCallbackTimeouts() {
        // Must run before any test, since the timeout test expects a dropped callback to end in a
        // "Timeout occurred" fault, and that needs the handler running.
        CallbackTimeoutHandler.getInstance().start();
    }

    @AfterAll
    static void tearDown() {
        // Every test's connection comes from the one factory instance, so this single shutdown
        // after all tests covers them all.
        ProviderConnectionFactory.shutdown();
        CallbackTimeoutHandler.getInstance().stop();
    }

    @Test
    void successHandsItsResultOn_andUnprimeDeletesTheTemplate() throws Exception {
        // One spec drives the connection, the IT VM clone spec and later the unprime task, so
        // priming and unpriming act on the same endpoint.
        ResourcePrimingSpec primeSpec = primeSpec(connSpec());
        IProviderConnection conn = ProviderConnectionFactory.getInstance().createProviderConnection(primeSpec.providerConnSpec);
        CloneProvisioningSpec itSpec = CpeUtil.buildCloneProvisioningSpec(primeSpec, "it-vm");
        VmInfoSpec itVm = CpeUtil.buildVmInfoSpec(itSpec.templateSpec, null, null, "it-vm", null);
        ClonePowerSpec itPower = CpeUtil.buildClonePowerSpec(itSpec.templateSpec, null, null, "it-vm", null);

        Task task = new Task(new Request(RequestType.PRIME));
        CreateCloneAction clone = new CreateCloneAction(task, conn, itSpec, itSpec.singleCloneSpecs[0], ImageType.VM_WITH_SNAPSHOT);
        // Built with itVm, but the pre-execute lambda hands it the clone id, and the assertion
        // below checks that the returned moid equals that id.
        GetVmInfoAction getInfo = new GetVmInfoAction(task, conn, itVm, 0);
        CreateSnapshotAction snapshot = new CreateSnapshotAction(task, conn,
                CpeUtil.buildVmInfoSpec(itSpec.templateSpec, null, null, "it-vm", null), 0, "base");
        CreateTemplateAction template = new CreateTemplateAction(task, conn,
                CpeUtil.buildTemplateVmSpecForItVm(primeSpec, TemplateSpec.VmContainerType.KEY_VALUE_ITEM, true));
        // The lambdas read results of earlier actions (the clone id, then getInfo's VmInfo), so
        // they only work because the task invokes them after those actions have finished. In
        // WaitForShutdownVmAction the arguments 0, 10_000, 100 are no initial wait, at most 10 s
        // in total, and a poll every 100 ms.
        addLinks(task,
                link(new CreateVmContainerAction(task, conn, itSpec.templateSpec), null),
                link(clone, null),
                link(getInfo, () -> new GetVmInfoAction.ExecuteParam(clone.getCloneId())),
                link(new PowerOnVmAction(task, conn, itPower, 0, false), null),
                // the guest of the primed VM shuts itself down (guestShutdownDelayMs)
                link(new WaitForShutdownVmAction(task, conn, itVm, 0, 0, 10_000, 100), null),
                link(snapshot, () -> new CreateSnapshotAction.ExecuteParam(getInfo.getVmInfo())),
                link(template, null));
        // Runs the links in order on this thread and throws the failing action's fault, so every
        // assertion below sees a completed prime.
        task.execute();

        assertNotNull(clone.getCloneId());
        assertEquals(clone.getCloneId(), getInfo.getVmInfo().moid);
        assertTrue(snapshot.getResultSnapshotId().startsWith("snap-"));
        assertTrue(template.getTemplateId().startsWith("tpl-"));
        // OFF proves the guest's own shutdown happened before the snapshot, and a MAC on the first
        // network shows that power-on assigned one.
        VmInfo primed = conn.getVMInfo(itVm, 0);
        assertEquals(VmInfo.PowerState.OFF, primed.powerState);
        assertNotNull(primed.networks.get(0).mac); // assigned at power-on

        // the generic provider primes to a template: unprime deletes it with the VM
        Task unprime = new UnprimeCleanupTask(new Request(RequestType.UNPRIME), primeSpec, true, false);
        // Checks that the planned cleanup includes a template delete before running it, so the
        // assertions below cannot pass through a plan that only deletes the VM.
        assertTrue(unprime.getActions().stream().anyMatch(l -> l.getAction() instanceof DeleteTemplateAction));
        unprime.execute();
        // After unprime the IT VM is gone, and reading it raises ProviderException with
        // ENTITY_NOT_FOUND rather than returning a stale VmInfo.
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND,
                assertThrows(ProviderException.class, () -> conn.getVMInfo(itVm, 0)).getFaultType());
        // Cloning as ImageType.TEMPLATE_VM from that name must then fail with ENTITY_NOT_FOUND,
        // which shows that unprime removed the template and not only the VM.
        primeSpec.masterVmSpec.vmName = "it-vm"; // the template of the same name is gone too
        CloneProvisioningSpec fromTemplate = CpeUtil.buildCloneProvisioningSpec(primeSpec, "clone-1");
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, failure(t -> new CreateCloneAction(t, conn, fromTemplate,
                fromTemplate.singleCloneSpecs[0], ImageType.TEMPLATE_VM)));
    }

    @Test
    void providerErrorFailsTheTaskWithTheMappedFault_andARetryableOneIsRetried() throws Exception {
        ProviderConfig.ProviderConnectionSpec spec = connSpec();
        IProviderConnection conn = ProviderConnectionFactory.getInstance().createProviderConnection(spec);
        InMemoryProvider provider = InMemoryProvider.forEndpoint(spec.providerConnId.urlEndPoint);
        // Using GOLDEN_VM as the clone name makes the clone collide with a VM that already exists
        // on the endpoint.
        CloneProvisioningSpec takenName = CpeUtil.buildCloneProvisioningSpec(primeSpec(spec), GOLDEN_VM);
        takenName.templateSpec = null;

        // Each provider error maps to its own fault: an unknown VM gives ENTITY_NOT_FOUND, a taken
        // clone name gives GENERIC_PARAM_VALIDATION_FAULT, and restarting the golden VM in its
        // initial state gives INVALID_STATE.
        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND,
                failure(t -> new PowerOnVmAction(t, conn, powerSpec("no-such-vm"), 0, false)));
        assertEquals(Fault.FaultType.GENERIC_PARAM_VALIDATION_FAULT, failure(t -> new CreateCloneAction(t, conn,
                takenName, takenName.singleCloneSpecs[0], ImageType.VM_WITH_SNAPSHOT)));
        assertEquals(Fault.FaultType.INVALID_STATE,
                failure(t -> new RestartVmAction(t, conn, powerSpec(GOLDEN_VM), 0, false)));
        // The loop queues MAX_ACTION_RETRIES + 1 failures (with a limit of 3 that is 4: the first
        // attempt plus one per retry), so every attempt fails and the task ends with the retryable
        // capacity fault.
        for (int i = 0; i <= Task.MAX_ACTION_RETRIES; i++) {
            provider.failNextOperation(ProviderErrorType.SERVICE_UNAVAILABLE);
        }
        assertEquals(Fault.FaultType.CAPACITY_PROVIDER_FAULT_RETRYABLE,
                failure(t -> new PowerOnVmAction(t, conn, powerSpec(GOLDEN_VM), 0, false)));

        // A single queued failure is absorbed by one retry, so the power-on succeeds and the VM
        // then reads ON.
        provider.failNextOperation(ProviderErrorType.SERVICE_UNAVAILABLE);
        run(t -> new PowerOnVmAction(t, conn, powerSpec(GOLDEN_VM), 0, false));
        assertEquals(VmInfo.PowerState.ON, conn.getVMInfo(infoSpec(GOLDEN_VM), 0).powerState);
    }

    @Test
    void callbackThatNeverComesTimesOut() throws Exception {
        // Custom settings give every operation a 1 s execution time, a POWER_OFF_VM timeout of 0
        // minutes and one golden image, vm-1.
        Path settings = Files.createTempFile("generic-standin", ".json");
        Files.writeString(settings, "{\"capabilities\": {\"performanceConfig\": {\"executionTimeSec\": {\"*\": 1},"
                + " \"timeoutMin\": {\"POWER_OFF_VM\": 0}}}, \"goldenImages\": [{\"name\": \"vm-1\"}]}");
        ProviderConfig.ProviderConnectionSpec spec = connSpec();
        // The property only matters while the connection is created, so it is cleared in finally
        // together with the temp file; later tests then get the default settings.
        System.setProperty(InMemoryProvider.SETTINGS_PROPERTY, settings.toString());
        IProviderConnection conn;
        try {
            conn = ProviderConnectionFactory.getInstance().createProviderConnection(spec);
        } finally {
            System.clearProperty(InMemoryProvider.SETTINGS_PROPERTY);
            Files.delete(settings);
        }
        // Dropping the next operation means the power-off callback never arrives, and with a zero
        // timeout the callback timeout handler fails the action instead.
        InMemoryProvider.forEndpoint(spec.providerConnId.urlEndPoint).dropNextOperation();

        CPException e = assertThrows(CPException.class, () -> run(t -> new PowerOffVmAction(t, conn, powerSpec("vm-1"), 0, false)));
        // The actual message is passed as the assertion message, so a mismatch shows what the
        // fault said.
        assertTrue(e.getMessage().startsWith("Timeout occurred"), e.getMessage());
    }

    @Test
    void missingVmFailsGetVmInfoUnlessAccepted_andAMissingTemplateCountsAsDeleted() throws Exception {
        ResourcePrimingSpec primeSpec = primeSpec(connSpec());
        IProviderConnection conn = ProviderConnectionFactory.getInstance().createProviderConnection(primeSpec.providerConnSpec);

        assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, failure(t -> new GetVmInfoAction(t, conn, infoSpec("no-such-vm"), 0)));
        // With the last constructor flag set, a missing VM lets the action succeed and report
        // isVMNotFound() instead of failing the task.
        GetVmInfoAction accepting = (GetVmInfoAction) run(t -> new GetVmInfoAction(t, conn, infoSpec("no-such-vm"), 0, false, true));
        assertTrue(accepting.isVMNotFound());

        primeSpec.itMachineName = "no-such-template";
        // run throws on any failure, so returning normally is the assertion that deleting an
        // absent template counts as done.
        run(t -> new DeleteTemplateAction(t, conn, CpeUtil.buildTemplateVmSpecForItVm(primeSpec, null, false)));
    }

    @Test
    void waitForShutdownGivesUpAfterItsTotalWaitAndStopsOnCancel() throws Exception {
        IProviderConnection conn = ProviderConnectionFactory.getInstance().createProviderConnection(connSpec());
        run(t -> new PowerOnVmAction(t, conn, powerSpec(GOLDEN_VM), 0, false)); // it never shuts itself down

        long start = System.currentTimeMillis();
        // With a 300 ms total wait polled every 50 ms and the VM staying on, the action fails with
        // INVALID_STATE no earlier than 300 ms.
        CPException e = assertThrows(CPException.class,
                () -> run(t -> new WaitForShutdownVmAction(t, conn, infoSpec(GOLDEN_VM), 0, 0, 300, 50)));
        assertEquals(Fault.FaultType.INVALID_STATE, e.getFaultType());
        assertTrue(System.currentTimeMillis() - start >= 300);

        // a cancel stops the wait (here in its initial 30 s) and the request ends CANCELLED
        Request request = new Request(RequestType.INTERNAL);
        Task task = new Task(request);
        addLinks(task, link(new WaitForShutdownVmAction(task, conn, infoSpec(GOLDEN_VM), 0, 30_000, 60_000, 1000), null));
        // request.start runs the task off this thread. The loop waits until it has begun, and the
        // short sleep lets the action enter its wait before the cancel.
        request.start(List.of(task));
        while (!task.isStarted()) {
            Thread.sleep(10);
        }
        Thread.sleep(200);
        start = System.currentTimeMillis();
        // The cancel must end the request CANCELLED and return well inside the 30 s initial wait,
        // so the 5 s bound shows the wait was interrupted rather than run out.
        assertEquals(RequestProgress.RequestProgressState.CANCELLED, request.cancel().state);
        assertTrue(task.isCancelled());
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    void genericValidatorRefusesAConnectionSpecWithoutItsUuid() throws Exception {
        ProviderConfig.ProviderConnectionSpec spec = connSpec();
        // The untouched spec must pass first, so the later failure can only come from the null
        // uuid.
        ProviderInputValidator.validate(spec);
        spec.providerConnId.uuid = null;
        assertThrows(ClonePrepInvalidParamFault.class, () -> ProviderInputValidator.validate(spec));
    }

    // ---- helpers ----

    @FunctionalInterface
    private interface ActionMaker {
        /**
         * Actions take their Task in the constructor, so helpers receive a maker and supply the
         * task they create themselves.
         */
        Action make(Task task) throws CPException;
    }

    /** Runs one action in a task of its own and returns it; throws the fault that failed the task. */
    private static Action run(ActionMaker maker) throws CPException {
        // Each call gets a fresh task and request, so an action never shares links or fault state
        // with another run.
        Task task = new Task(new Request(RequestType.INTERNAL));
        Action action = maker.make(task);
        addLinks(task, link(action, null));
        task.execute();
        return action;
    }

    private static Fault.FaultType failure(ActionMaker maker) {
        // Fails the test if the task completes, and otherwise returns only the fault type for
        // comparison.
        return assertThrows(CPException.class, () -> run(maker)).getFaultType();
    }

    private static ActionLink link(Action action, PreActionExecute pre) {
        return new ActionLink(action, pre, null, null);
    }

    private static void addLinks(Task task, ActionLink... links) {
        task.addActionLinks(List.of(links));
    }

    /** A generic provider of its own (a new endpoint) and a client registered under a new uuid. */
    private static ProviderConfig.ProviderConnectionSpec connSpec() {
        // A random uuid and endpoint on each call give every test its own InMemoryProvider (looked
        // up by urlEndPoint) and client registration, so injected failures and VM state never leak
        // between tests.
        ProviderConfig.ProviderConnectionSpec spec = new ProviderConfig.ProviderConnectionSpec();
        spec.providerType = ProviderType.Generic_Provider;
        spec.providerClientName = "IN_MEMORY";
        spec.providerConnId = new ProviderConfig.ProviderConnectionId();
        spec.providerConnId.uuid = UUID.randomUUID().toString();
        spec.providerConnId.urlEndPoint = "generic-" + UUID.randomUUID();
        spec.providerConnId.userName = "admin";
        spec.password = "secret";
        return spec;
    }

    /** Priming of the golden image into template win11-pool; the IT VM is it-vm. */
    private static ResourcePrimingSpec primeSpec(ProviderConfig.ProviderConnectionSpec connSpec) {
        ResourcePrimingSpec spec = new ResourcePrimingSpec();
        spec.providerConnSpec = connSpec;
        spec.masterVmSpec = new SourceTemplateSpec();
        spec.masterVmSpec.vmName = GOLDEN_VM;
        spec.masterVmSpec.snapshotName = GOLDEN_SNAPSHOT;
        spec.itMachineName = "it-vm";
        spec.useNetworkFromParentImage = true;
        spec.templateSpec = new TemplateSpec();
        spec.templateSpec.id = "tpl-1";
        spec.templateSpec.name = "win11-pool";
        spec.templateSpec.vmContainerType = TemplateSpec.VmContainerType.KEY_VALUE_ITEM;
        return spec;
    }

    private static VmInfoSpec infoSpec(String vmName) {
        // Only the VM name is filled in; the other builder arguments stay null.
        return CpeUtil.buildVmInfoSpec(null, null, null, vmName, null);
    }

    private static ClonePowerSpec powerSpec(String vmName) {
        return CpeUtil.buildClonePowerSpec(null, null, null, vmName, null);
    }
}
