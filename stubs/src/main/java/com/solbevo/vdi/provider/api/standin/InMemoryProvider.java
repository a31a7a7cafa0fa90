// Stand-in for the maker's provider SDK (not served by any registry): the in-memory provider behind the clients of one endpoint.
package com.solbevo.vdi.provider.api.standin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solbevo.vdi.provider.api.capabilities.ProviderCapability;
import com.solbevo.vdi.provider.api.config.OperationPlan;
import com.solbevo.vdi.provider.api.enums.OperationalCapabilityAttributes;
import com.solbevo.vdi.provider.api.enums.OperationalCapabilityType;
import com.solbevo.vdi.provider.api.enums.VmPowerState;
import com.solbevo.vdi.provider.api.exception.ProviderErrorType;
import com.solbevo.vdi.provider.api.exception.ProviderException;
import com.solbevo.vdi.provider.api.model.request.CloneVmRequest;
import com.solbevo.vdi.provider.api.model.request.CreateContainerRequest;
import com.solbevo.vdi.provider.api.model.request.CreateTemplateRequest;
import com.solbevo.vdi.provider.api.model.request.CreateVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteContainerRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteTemplateRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmRequest;
import com.solbevo.vdi.provider.api.model.request.DeleteVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.GetVmRequest;
import com.solbevo.vdi.provider.api.model.request.RevertVmSnapshotRequest;
import com.solbevo.vdi.provider.api.model.request.UpdateVmRequest;
import com.solbevo.vdi.provider.api.model.request.VmPowerRequest;
import com.solbevo.vdi.provider.api.model.request.VmRequest;
import com.solbevo.vdi.provider.api.model.response.BulkOutcome;
import com.solbevo.vdi.provider.api.model.response.CreateResourcesResponse;
import com.solbevo.vdi.provider.api.model.response.CreateVmResourceResponse;
import com.solbevo.vdi.provider.api.model.response.GetVmResponse;
import com.solbevo.vdi.provider.api.model.response.ItemOutcome;
import com.solbevo.vdi.provider.api.model.response.OperationHandle;
import com.solbevo.vdi.provider.api.model.response.OperationStatus;
import com.solbevo.vdi.provider.api.model.response.ProviderOpsResponse;
import com.solbevo.vdi.provider.api.model.response.VmInfo;
import com.solbevo.vdi.provider.api.model.response.VmOpsResponse;
import com.solbevo.vdi.provider.api.model.spec.CloneSpec;
import com.solbevo.vdi.provider.api.model.spec.GoldenImageSpec;
import com.solbevo.vdi.provider.api.model.spec.NetworkSpec;
import com.solbevo.vdi.provider.api.model.spec.ResourceSpec;
import com.solbevo.vdi.provider.api.model.spec.VmContainerSpec;
import com.solbevo.vdi.provider.api.model.spec.VmSpec;
import com.solbevo.vdi.provider.api.operations.DiscoveryOperations;
import com.solbevo.vdi.provider.api.operations.ProviderOperations;
import com.solbevo.vdi.provider.api.operations.VmOperations;
import com.solbevo.vdi.provider.api.query.Page;
import com.solbevo.vdi.provider.api.query.ResourceQuery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * One per endpoint (host[:port]), made on first use from the settings file (the classpath resource
 * generic-provider-standin.json, or the file the system property generic.provider.standin.settings
 * names) and kept as long as the JVM runs. It keeps VM containers, VMs (networks with MACs,
 * snapshots) and templates; a resource is found by id, else by name, and a missing one fails the
 * request with RESOURCE_NOT_FOUND. Each operation ends operationDelayMs after it is asked for, its
 * items done in order: the first failure ends it FAILED with that error. Power on, power off and
 * reset act at once; shutdown and restart reach STOPPED / RUNNING powerDelayMs later. A VM cloned
 * from a golden image of the settings is being primed: guestShutdownDelayMs after its first power
 * on, its guest has done its customization and shuts itself down.
 */
public class InMemoryProvider implements VmOperations, DiscoveryOperations, ProviderOperations {
    public static final String SETTINGS_PROPERTY = "generic.provider.standin.settings";
    public static final String SETTINGS_RESOURCE = "/generic-provider-standin.json";

    private static final Map<String, InMemoryProvider> PROVIDERS = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "generic-provider-standin");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The settings file: timings, page size, capabilities and the starting inventory.
     */
    @JsonIgnoreProperties("_comment")
    public static class Settings {
        public long operationDelayMs = 20;
        public long powerDelayMs = 200;
        public long guestShutdownDelayMs = 1000;
        public int pageSize = 50;
        public ProviderCapability capabilities = new ProviderCapability();
        public List<Entity> networks = new ArrayList<>();
        public List<Entity> storages = new ArrayList<>();
        public List<Vm> goldenImages = new ArrayList<>();
    }

    public static class Entity {
        public String id;
        public String name;
    }

    /** A network of a VM or template: id and name of the network, and the MAC (null until assigned). */
    public static class Nic extends Entity {
        public String mac;
    }

    public static class Snapshot extends Entity {
        public VmPowerState powerState = VmPowerState.STOPPED;
    }

    public static class Vm extends Entity {
        public VmPowerState powerState = VmPowerState.STOPPED;
        public boolean vtpm;
        public List<Nic> networks = new ArrayList<>();
        public List<Snapshot> snapshots = new ArrayList<>();
        String containerId;
        boolean golden;
        boolean customizing;
    }

    static class Template extends Entity {
        String containerId;
        List<Nic> networks;
    }

    static class Container extends Entity {
        String key;
    }

    @FunctionalInterface
    interface Outcome<T, R> {
        R of(OperationStatus status, List<ItemOutcome<T>> items, ProviderException exception);
    }

    private final Settings settings;
    private final Map<String, Vm> vms = new LinkedHashMap<>();
    private final Map<String, Container> containers = new LinkedHashMap<>();
    private final Map<String, Template> templates = new LinkedHashMap<>();
    private final Deque<ProviderErrorType> injectedFailures = new ArrayDeque<>();
    private int droppedOperations;
    private final AtomicLong macCounter = new AtomicLong();

    InMemoryProvider(Settings settings) {
        this.settings = settings;
        for (Vm vm : settings.goldenImages) {
            vm.id = vm.id != null ? vm.id : newId("vm");
            vm.golden = true;
            vms.put(vm.id, vm);
        }
    }

    /**
     * The provider at endpoint, made from the settings file on first use.
     */
    public static InMemoryProvider forEndpoint(String endpoint) {
        return PROVIDERS.computeIfAbsent(endpoint, e -> new InMemoryProvider(loadSettings()));
    }

    public ProviderCapability getCapability() {
        return settings.capabilities;
    }

    /** Test hook: the next operation asked of this provider fails with errorType. */
    public synchronized void failNextOperation(ProviderErrorType errorType) {
        injectedFailures.add(errorType);
    }

    /** Test hook: the next operation asked of this provider never ends. */
    public synchronized void dropNextOperation() {
        droppedOperations++;
    }

    // ---- VM operations

    @Override
    public OperationHandle<CreateVmResourceResponse> clone(CloneVmRequest request) {
        return submit(() -> {
            CloneSpec cloneSpec = require(request.getCloneSpec(), "clone spec");
            GoldenImageSpec image = require(cloneSpec.getGoldenImageSpec(), "golden image spec");
            Container container = container(cloneSpec.getVmContainerSpec() != null
                    ? cloneSpec.getVmContainerSpec() : request.getVmContainerSpec());
            if (cloneSpec.getStorageContainerSpec() != null) {
                cloneSpec.getStorageContainerSpec().forEach(storage -> find(settings.storages, storage, "storage"));
            }
            List<Nic> sourceNetworks;
            boolean golden = false;
            if (image.isTemplate()) {
                sourceNetworks = find(templates.values(), image, "template").networks;
            } else {
                Vm source = find(vms.values(), image, "VM");
                if (image.getSnapshot() != null) {
                    find(source.snapshots, image.getSnapshot(), "snapshot");
                }
                sourceNetworks = source.networks;
                golden = source.golden;
            }
            List<Entity> networks = new ArrayList<>();
            if (request.isUseGoldenImageNetwork() || cloneSpec.getNetworkSpecs() == null
                    || cloneSpec.getNetworkSpecs().isEmpty()) {
                networks.addAll(sourceNetworks);
            } else {
                for (NetworkSpec spec : cloneSpec.getNetworkSpecs()) {
                    networks.add(find(settings.networks, spec, "network"));
                }
            }
            List<String> ids = new ArrayList<>();
            for (VmSpec spec : vmSpecs(request)) {
                if (spec.getName() == null) {
                    throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "A clone needs a name");
                }
                if (vms.values().stream().anyMatch(vm -> spec.getName().equals(vm.name))) {
                    throw new ProviderException(ProviderErrorType.RESOURCE_ALREADY_EXISTS,
                            "VM " + spec.getName() + " already exists");
                }
                Vm vm = new Vm();
                vm.id = newId("vm");
                vm.name = spec.getName();
                vm.containerId = container == null ? null : container.id;
                vm.vtpm = cloneSpec.getVmAttributesSpec() != null && cloneSpec.getVmAttributesSpec().isVTpmEnabled();
                vm.customizing = golden;
                for (Entity network : networks) {
                    Nic nic = nic(network.id, network.name);
                    nic.mac = supports(OperationalCapabilityType.MAC_ASSIGNED_AFTER_POWER_ON) ? null : newMac();
                    vm.networks.add(nic);
                }
                vms.put(vm.id, vm);
                ids.add(vm.id);
            }
            return ids;
        }, CreateVmResourceResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> delete(DeleteVmRequest request) {
        return submit(() -> eachVm(request, vm -> {
            vms.remove(vm.id);
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> powerOn(VmPowerRequest request) {
        return submit(() -> eachVm(request, vm -> {
            vm.powerState = VmPowerState.RUNNING;
            vm.networks.stream().filter(nic -> nic.mac == null).forEach(nic -> nic.mac = newMac());
            if (vm.customizing) {
                vm.customizing = false;
                later(settings.guestShutdownDelayMs, vm, VmPowerState.RUNNING, VmPowerState.STOPPED);
            }
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> powerOff(VmPowerRequest request) {
        return submit(() -> eachVm(request, vm -> {
            vm.powerState = VmPowerState.STOPPED;
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> shutDown(VmPowerRequest request) {
        return submit(() -> eachVm(request, vm -> {
            if (vm.powerState != VmPowerState.STOPPED) {
                vm.powerState = VmPowerState.STOPPING;
                later(settings.powerDelayMs, vm, VmPowerState.STOPPING, VmPowerState.STOPPED);
            }
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> restart(VmPowerRequest request) {
        return submit(() -> eachVm(request, vm -> {
            requireRunning(vm, "restarted");
            vm.powerState = VmPowerState.STARTING;
            later(settings.powerDelayMs, vm, VmPowerState.STARTING, VmPowerState.RUNNING);
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> reset(VmPowerRequest request) {
        return submit(() -> eachVm(request, vm -> {
            requireRunning(vm, "reset");
            vm.powerState = VmPowerState.RUNNING;
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<GetVmResponse> get(GetVmRequest request) {
        return submit(() -> eachVm(request, this::info), GetVmResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> revertSnapshot(RevertVmSnapshotRequest request) {
        return submit(() -> eachVm(request, vm -> {
            vm.powerState = find(vm.snapshots, firstSnapshot(request, vm), "snapshot").powerState;
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<CreateVmResourceResponse> createSnapshot(CreateVmSnapshotRequest request) {
        return submit(() -> eachVm(request, vm -> {
            String name = firstSnapshot(request, vm).getName();
            if (name == null) {
                throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "A snapshot needs a name");
            }
            if (supports(OperationalCapabilityType.UNIQUE_SNAPSHOT_NAME_REQUIRED)
                    && vm.snapshots.stream().anyMatch(s -> name.equals(s.name))) {
                throw new ProviderException(ProviderErrorType.RESOURCE_ALREADY_EXISTS,
                        "VM " + vm.name + " already has snapshot " + name);
            }
            Snapshot snapshot = new Snapshot();
            snapshot.id = newId("snap");
            snapshot.name = name;
            snapshot.powerState = vm.powerState;
            vm.snapshots.add(snapshot);
            return snapshot.id;
        }), CreateVmResourceResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> deleteSnapshot(DeleteVmSnapshotRequest request) {
        return submit(() -> eachVm(request, vm -> {
            if (request.isDeleteAllSnapshots()) {
                vm.snapshots.clear();
            } else {
                findVmSpec(request, vm).getSnapshotSpecs()
                        .forEach(spec -> vm.snapshots.remove(find(vm.snapshots, spec, "snapshot")));
            }
            return vm.id;
        }), VmOpsResponse::new);
    }

    @Override
    public OperationHandle<VmOpsResponse> update(UpdateVmRequest request) {
        return submit(() -> eachVm(request, vm -> {
            if (request.getVmUpdateTypes().contains(UpdateVmRequest.UpdateType.VTPM)) {
                vm.vtpm = request.getVmAttributesSpec().isVTpmEnabled();
            }
            return vm.id;
        }), VmOpsResponse::new);
    }

    // ---- discovery

    @Override
    public synchronized Page<VmInfo> listVMs(ResourceQuery query) {
        List<VmInfo> found = vms.values().stream()
                .filter(vm -> query.getConditions().stream().allMatch(condition -> meets(vm, condition)))
                .map(this::info).toList();
        int from = Math.min(query.getPage() * settings.pageSize, found.size());
        int to = Math.min(from + settings.pageSize, found.size());
        return new Page<>(found.subList(from, to), query.getPage(), to < found.size());
    }

    // ---- containers and templates

    @Override
    public OperationHandle<CreateResourcesResponse> createContainers(CreateContainerRequest request) {
        return submit(() -> {
            List<String> ids = new ArrayList<>();
            if (!supports(OperationalCapabilityType.SUPPORTED_VM_CONTAINER_TYPE)) {
                return ids;
            }
            for (VmContainerSpec spec : request.getVmContainerSpecs()) {
                require(spec.getName(), "container name");
                Container container = matchingContainer(spec).orElseGet(() -> {
                    Container made = new Container();
                    made.id = newId("ctr");
                    made.name = spec.getName();
                    made.key = keyedContainers() ? spec.getKey() : null;
                    containers.put(made.id, made);
                    return made;
                });
                ids.add(container.id);
            }
            return ids;
        }, CreateResourcesResponse::new);
    }

    @Override
    public OperationHandle<ProviderOpsResponse> deleteContainers(DeleteContainerRequest request) {
        return submit(() -> {
            List<String> ids = new ArrayList<>();
            for (VmContainerSpec spec : request.getVmContainerSpecs()) {
                Container container = container(spec);
                if (container == null) {
                    continue;
                }
                if (vms.values().stream().anyMatch(vm -> container.id.equals(vm.containerId))
                        || templates.values().stream().anyMatch(t -> container.id.equals(t.containerId))) {
                    throw new ProviderException(ProviderErrorType.INVALID_STATE, "VM container " + container.name + " is not empty");
                }
                containers.remove(container.id);
                ids.add(container.id);
            }
            return ids;
        }, ProviderOpsResponse::new);
    }

    @Override
    public OperationHandle<CreateResourcesResponse> createTemplates(CreateTemplateRequest request) {
        return submit(() -> {
            Vm source = find(vms.values(), require(request.getGoldenImageSpec(), "golden image spec"), "VM");
            if (source.powerState != VmPowerState.STOPPED) {
                throw new ProviderException(ProviderErrorType.INVALID_STATE,
                        "VM " + source.name + " must be powered off to make a template, it is " + source.powerState);
            }
            Container container = container(request.getTemplateContainer());
            List<String> ids = new ArrayList<>();
            for (ResourceSpec spec : require(request.getTemplateSpecs(), "template specs")) {
                require(spec.getName(), "template name");
                if (templates.values().stream().anyMatch(t -> spec.getName().equals(t.name))) {
                    throw new ProviderException(ProviderErrorType.RESOURCE_ALREADY_EXISTS,
                            "Template " + spec.getName() + " already exists");
                }
                Template template = new Template();
                template.id = newId("tpl");
                template.name = spec.getName();
                template.containerId = container == null ? null : container.id;
                template.networks = source.networks.stream().map(nic -> nic(nic.id, nic.name)).toList();
                templates.put(template.id, template);
                ids.add(template.id);
            }
            return ids;
        }, CreateResourcesResponse::new);
    }

    @Override
    public OperationHandle<ProviderOpsResponse> deleteTemplates(DeleteTemplateRequest request) {
        return submit(() -> {
            List<String> ids = new ArrayList<>();
            for (ResourceSpec spec : require(request.getTemplateSpecs(), "template specs")) {
                Template template = find(templates.values(), spec, "template");
                templates.remove(template.id);
                ids.add(template.id);
            }
            return ids;
        }, ProviderOpsResponse::new);
    }

    // ---- helpers

    /**
     * Runs work (under this provider's lock) operationDelayMs from now and completes the handle's
     * outcome with its results, or FAILED with its ProviderException.
     */
    private <T, R extends BulkOutcome<T>> OperationHandle<R> submit(Supplier<List<T>> work, Outcome<T, R> outcome) {
        CompletableFuture<R> future = new CompletableFuture<>();
        OperationHandle<R> handle = new OperationHandle<>(newId("op"), future);
        ProviderErrorType injected;
        synchronized (this) {
            if (droppedOperations > 0) {
                droppedOperations--;
                return handle;
            }
            injected = injectedFailures.poll();
        }
        SCHEDULER.schedule(() -> {
            try {
                if (injected != null) {
                    throw new ProviderException(injected, "Injected " + injected + " failure");
                }
                List<T> results;
                synchronized (this) {
                    results = work.get();
                }
                future.complete(outcome.of(OperationStatus.SUCCEEDED,
                        results.stream().map(result -> new ItemOutcome<>(result)).toList(), null));
            } catch (ProviderException e) {
                future.complete(outcome.of(OperationStatus.FAILED, List.of(), e));
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
            }
        }, settings.operationDelayMs, TimeUnit.MILLISECONDS);
        return handle;
    }

    /** Sets vm's power state to `to` after delayMs, if it still exists and is still `from`. */
    private void later(long delayMs, Vm vm, VmPowerState from, VmPowerState to) {
        SCHEDULER.schedule(() -> {
            synchronized (this) {
                if (vms.get(vm.id) == vm && vm.powerState == from) {
                    vm.powerState = to;
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private <T> List<T> eachVm(VmRequest request, Function<Vm, T> action) {
        List<T> results = new ArrayList<>();
        for (VmSpec spec : vmSpecs(request)) {
            results.add(action.apply(find(vms.values(), new ResourceSpec(spec.getName(), spec.getPid()), "VM")));
        }
        return results;
    }

    private static List<VmSpec> vmSpecs(VmRequest request) {
        if (request.getVmSpecs() == null || request.getVmSpecs().isEmpty()) {
            throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "The request names no VM");
        }
        return request.getVmSpecs();
    }

    /** The VmSpec of request that names vm. */
    private static VmSpec findVmSpec(VmRequest request, Vm vm) {
        return request.getVmSpecs().stream()
                .filter(s -> vm.id.equals(s.getPid()) || vm.name.equals(s.getName())).findFirst().orElseThrow();
    }

    private static ResourceSpec firstSnapshot(VmRequest request, Vm vm) {
        List<ResourceSpec> snapshots = findVmSpec(request, vm).getSnapshotSpecs();
        if (snapshots == null || snapshots.isEmpty()) {
            throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "The request names no snapshot of VM " + vm.name);
        }
        return snapshots.get(0);
    }

    /** The entity of all with the spec's id, else with its name. */
    private static <E extends Entity> E find(Collection<E> all, ResourceSpec spec, String kind) {
        if (spec == null || (spec.getId() == null && spec.getName() == null)) {
            throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "The request names no " + kind);
        }
        return all.stream().filter(e -> spec.getId() != null && spec.getId().equals(e.id)).findFirst()
                .or(() -> all.stream().filter(e -> spec.getName() != null && spec.getName().equals(e.name)).findFirst())
                .orElseThrow(() -> new ProviderException(ProviderErrorType.RESOURCE_NOT_FOUND,
                        kind + " not found: " + (spec.getName() != null ? spec.getName() : spec.getId())));
    }

    private static <T> T require(T value, String what) {
        if (value == null) {
            throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "The request has no " + what);
        }
        return value;
    }

    private static void requireRunning(Vm vm, String what) {
        if (vm.powerState == VmPowerState.STOPPED) {
            throw new ProviderException(ProviderErrorType.INVALID_STATE, "VM " + vm.name + " is off and cannot be " + what);
        }
    }

    /**
     * The container spec names; null when it names none or this provider has no containers.
     */
    private Container container(VmContainerSpec spec) {
        if (spec == null || spec.getName() == null || !supports(OperationalCapabilityType.SUPPORTED_VM_CONTAINER_TYPE)) {
            return null;
        }
        return matchingContainer(spec).orElseThrow(() -> new ProviderException(ProviderErrorType.RESOURCE_NOT_FOUND,
                "VM container not found: " + spec.getName() + (spec.getKey() != null ? " (" + spec.getKey() + ")" : "")));
    }

    /** The container with the spec's name (and its key, when containers are keyed and it gives one). */
    private Optional<Container> matchingContainer(VmContainerSpec spec) {
        return containers.values().stream().filter(c -> c.name.equals(spec.getName())
                && (!keyedContainers() || spec.getKey() == null || Objects.equals(c.key, spec.getKey()))).findFirst();
    }

    private boolean keyedContainers() {
        OperationPlan plan = settings.capabilities.getOperationalWorkflows()
                .get(OperationalCapabilityType.SUPPORTED_VM_CONTAINER_TYPE);
        return plan != null && plan.getAttributes() != null
                && "KEY_VALUE_ITEM".equals(plan.getAttributes().get(OperationalCapabilityAttributes.VM_CONTAINER_TYPE));
    }

    private boolean meets(Vm vm, ResourceQuery.Condition condition) {
        Container container = vm.containerId == null ? null : containers.get(vm.containerId);
        String value = switch (condition.key()) {
            case "containerName", "container_value" -> container == null ? null : container.name;
            case "container_key" -> container == null ? null : container.key;
            default -> throw new ProviderException(ProviderErrorType.INVALID_REQUEST, "Unknown condition " + condition.key());
        };
        return Objects.equals(value, condition.value());
    }

    private boolean supports(OperationalCapabilityType type) {
        return settings.capabilities.isOperationalCapabilitySupported(type);
    }

    private VmInfo info(Vm vm) {
        return new VmInfo(vm.id, vm.name, vm.powerState,
                vm.networks.stream().map(nic -> new VmInfo.Network(nic.id, nic.name, nic.mac)).toList());
    }

    private static Nic nic(String id, String name) {
        Nic nic = new Nic();
        nic.id = id;
        nic.name = name;
        return nic;
    }

    private String newMac() {
        long n = macCounter.incrementAndGet();
        return String.format("02:00:00:%02x:%02x:%02x", (n >> 16) & 0xff, (n >> 8) & 0xff, n & 0xff);
    }

    private static String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }

    private static Settings loadSettings() {
        ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        String path = System.getProperty(SETTINGS_PROPERTY);
        try {
            if (path != null && !path.isBlank()) {
                return mapper.readValue(new File(path), Settings.class);
            }
            try (InputStream in = InMemoryProvider.class.getResourceAsStream(SETTINGS_RESOURCE)) {
                if (in == null) {
                    throw new IllegalStateException("Stand-in settings " + SETTINGS_RESOURCE + " not on the classpath");
                }
                return mapper.readValue(in, Settings.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the generic provider stand-in settings", e);
        }
    }
}
