// Stand-in for the maker's Nutanix driver (not served by any registry): a client over an in-memory Prism, one per URL.
package com.vmware.horizon.sg.clouddriver.impl.nutanix;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.horizon.sg.clouddriver.base.model.VmInfo;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.NutanixClientException.ErrorCode;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.PrismInventory;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.ProviderAccessNutanix;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.SubnetConfigNutanix;
import com.vmware.horizon.sg.clouddriver.impl.nutanix.model.VmTemplateNutanix;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The Prism behind a URL is made on first connect from the settings file (classpath
 * nutanix-standin.json, or the file named by the system property nutanix.standin.settings) and
 * lives as long as the JVM: closing a client leaves it as it is. A VM is found by id, else by name
 * among the VMs of the template's category (key = template id, value = template name).
 * Asynchronous calls return a NutanixTask; calls that only read answer at once.
 */
public class NutanixClient {
    public static final String SETTINGS_PROPERTY = "nutanix.standin.settings";
    public static final String SETTINGS_RESOURCE = "/nutanix-standin.json";

    public enum PowerAction { ON, OFF, ACPI_SHUTDOWN, ACPI_REBOOT, RESET }

    private static final Map<String, Prism> PRISMS = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "nutanix-standin");
        t.setDaemon(true);
        return t;
    });

    private final Prism prism;
    private volatile boolean closed;

    private NutanixClient(Prism prism) {
        this.prism = prism;
    }

    public static NutanixClient connect(ProviderAccessNutanix access) {
        if (access == null || access.getUrl() == null || access.getUrl().isBlank()) {
            throw new NutanixClientException(ErrorCode.INVALID_ARGUMENT, "Prism URL is missing");
        }
        return new NutanixClient(PRISMS.computeIfAbsent(access.getUrl().trim(), url -> new Prism(loadSettings())));
    }

    public void close() {
        closed = true;
    }

    public String getVersion() {
        return prism.settings.version;
    }

    // ---- categories (VM containers) ----

    public NutanixTask createCategory(VmTemplateNutanix template) {
        return submit(() -> {
            requireCategory(template);
            prism.categories.computeIfAbsent(template.getId(), k -> new HashSet<>()).add(template.getName());
            return template.getId();
        });
    }

    public NutanixTask deleteCategory(VmTemplateNutanix template) {
        return submit(() -> {
            requireCategory(template);
            Set<String> values = categoryValues(template);
            if (prism.vms.values().stream().anyMatch(vm -> inCategory(vm, template))) {
                throw new NutanixClientException(ErrorCode.INVALID_STATE,
                        "Category " + template.getId() + ":" + template.getName() + " is in use");
            }
            values.remove(template.getName());
            if (values.isEmpty()) {
                prism.categories.remove(template.getId());
            }
            return template.getId();
        });
    }

    // ---- VMs ----

    /** Completes with the new VM's uuid. */
    public NutanixTask cloneVm(VmTemplateNutanix template, VmInfo vmInfo) {
        return submit(() -> {
            String name = vmInfo.getComputerName();
            if (name == null || name.isBlank() || template.getImage() == null || template.getImage().getId() == null) {
                throw new NutanixClientException(ErrorCode.INVALID_ARGUMENT, "Clone needs a VM name and a source image");
            }
            if (template.getId() != null) {
                categoryValues(template);
                if (prism.vms.values().stream().anyMatch(vm -> vm.name.equals(name) && inCategory(vm, template))) {
                    throw new NutanixClientException(ErrorCode.CONFLICT, "VM " + name + " already exists");
                }
            }
            VmState source = findSource(template.getImage().getId(), template.getImage().getVersionId());
            VmState vm = new VmState(UUID.randomUUID().toString(), name);
            vm.clusterUuid = source != null ? source.clusterUuid : null;
            if (template.getContainer() != null && template.getContainer().getClusterReference() != null) {
                vm.clusterUuid = find(prism.settings.clusters, template.getContainer().getClusterReference(), "Cluster").uuid;
            }
            if (template.getNetwork() != null) {
                for (SubnetConfigNutanix subnet : template.getNetwork().getSubnets()) {
                    vm.nics.add(newNic(subnet.getUuid(), subnet.getMacAddress()));
                }
            } else if (source != null) {
                for (VmInfo.Nic nic : source.nics) {
                    vm.nics.add(newNic(nic.getSubnetUuid(), null));
                }
            }
            if (template.getId() != null) {
                vm.categories.put(template.getId(), template.getName());
            }
            prism.vms.put(vm.uuid, vm);
            return vm.uuid;
        });
    }

    public NutanixTask deleteVm(VmTemplateNutanix template, VmInfo vmInfo) {
        return submit(() -> {
            VmState vm = findVm(template, vmInfo);
            vm.powerGeneration++;
            prism.vms.remove(vm.uuid);
            return vm.uuid;
        });
    }

    /**
     * ON and OFF take effect with the task, and a restart or reset keeps the VM on; a guest
     * shutdown reaches OFF powerDelayMs later. Asking for the state a VM is already in (or going to) does nothing.
     */
    public NutanixTask setPowerState(VmTemplateNutanix template, VmInfo vmInfo, PowerAction action) {
        return submit(() -> {
            VmState vm = findVm(template, vmInfo);
            switch (action) {
                case ON -> {
                    if (vm.power == VmInfo.PowerState.OFF) {
                        powerOn(vm);
                    }
                }
                case OFF -> setPower(vm, VmInfo.PowerState.OFF);
                case ACPI_SHUTDOWN -> {
                    if (vm.power == VmInfo.PowerState.ON) {
                        later(vm, prism.settings.powerDelayMs, () -> setPower(vm, VmInfo.PowerState.OFF));
                    }
                }
                case ACPI_REBOOT, RESET -> {
                    if (vm.power != VmInfo.PowerState.ON) {
                        throw new NutanixClientException(ErrorCode.INVALID_STATE, "VM " + vm.name + " is not powered on");
                    }
                    powerOn(vm);
                }
            }
            return vm.uuid;
        });
    }

    /** The vTPM can only be changed while the VM is off. */
    public NutanixTask setVtpm(VmTemplateNutanix template, VmInfo vmInfo, boolean enabled) {
        return submit(() -> {
            VmState vm = findVm(template, vmInfo);
            if (vm.power != VmInfo.PowerState.OFF) {
                throw new NutanixClientException(ErrorCode.INVALID_STATE, "VM " + vm.name + " must be off to change its vTPM");
            }
            vm.vtpm = enabled;
            return vm.uuid;
        });
    }

    public VmInfo getVm(VmTemplateNutanix template, VmInfo vmInfo) {
        synchronized (prism) {
            return findVm(template, vmInfo).toVmInfo();
        }
    }

    /** The VMs of the template's category, or of its cluster when it names no category. */
    public List<VmInfo> listVms(VmTemplateNutanix template) {
        synchronized (prism) {
            List<VmInfo> vms = new ArrayList<>();
            for (VmState vm : prism.vms.values()) {
                boolean inCluster = template.getContainer() == null || template.getContainer().getClusterReference() == null
                        || template.getContainer().getClusterReference().equals(vm.clusterUuid);
                if (template.getId() != null ? inCategory(vm, template) : inCluster) {
                    vms.add(vm.toVmInfo());
                }
            }
            return vms;
        }
    }

    // ---- snapshots ----

    /** Completes with the snapshot's uuid. */
    public NutanixTask createSnapshot(VmTemplateNutanix template, VmInfo vmInfo, String snapshotName) {
        return submit(() -> {
            VmState vm = findVm(template, vmInfo);
            if (snapshotName == null || snapshotName.isBlank()) {
                throw new NutanixClientException(ErrorCode.INVALID_ARGUMENT, "Snapshot name is missing");
            }
            Snapshot snapshot = new Snapshot(UUID.randomUUID().toString(), snapshotName, vm);
            vm.snapshots.add(snapshot);
            return snapshot.uuid;
        });
    }

    /** The snapshot is vmInfo's snapshot id (a snapshot uuid or name); the VM gets its state back. */
    public NutanixTask revertSnapshot(VmTemplateNutanix template, VmInfo vmInfo) {
        return submit(() -> {
            VmState vm = findVm(template, vmInfo);
            Snapshot snapshot = vm.snapshots.stream()
                    .filter(s -> s.is(vmInfo.getSnapshotId()))
                    .findFirst().orElseThrow(() -> notFound("Snapshot " + vmInfo.getSnapshotId() + " of VM " + vm.name));
            vm.nics = new ArrayList<>(snapshot.nics);
            vm.vtpm = snapshot.vtpm;
            setPower(vm, snapshot.power);
            return snapshot.uuid;
        });
    }

    public NutanixTask deleteAllSnapshots(VmTemplateNutanix template, VmInfo vmInfo) {
        return submit(() -> {
            VmState vm = findVm(template, vmInfo);
            vm.snapshots.clear();
            return vm.uuid;
        });
    }

    // ---- discovery ----

    public List<PrismInventory.Cluster> listClusters() {
        return List.copyOf(prism.settings.clusters);
    }

    public List<PrismInventory.Host> listHosts() {
        return List.copyOf(prism.settings.hosts);
    }

    public List<PrismInventory.Subnet> listSubnets() {
        return List.copyOf(prism.settings.subnets);
    }

    public List<PrismInventory.StorageContainer> listStorageContainers() {
        return List.copyOf(prism.settings.storageContainers);
    }

    public List<PrismInventory.Image> listImages() {
        return List.copyOf(prism.settings.images);
    }

    /** The GPU profiles of a host, or of every host of a cluster. */
    public List<PrismInventory.GpuProfile> listGpuProfiles(String hostOrClusterUuid, boolean virtual) {
        Set<String> hosts = new HashSet<>();
        for (PrismInventory.Host host : prism.settings.hosts) {
            if (host.uuid.equals(hostOrClusterUuid) || Objects.equals(host.clusterUuid, hostOrClusterUuid)) {
                hosts.add(host.uuid);
            }
        }
        return prism.settings.gpuProfiles.stream().filter(p -> p.virtual == virtual && hosts.contains(p.hostUuid)).toList();
    }

    // ---- the in-memory Prism ----

    private static final class Prism {
        final PrismInventory settings;
        final Map<String, Set<String>> categories = new HashMap<>();
        final Map<String, VmState> vms = new LinkedHashMap<>();

        Prism(PrismInventory settings) {
            this.settings = settings;
            for (PrismInventory.Vm v : settings.vms) {
                VmState vm = new VmState(v.uuid, v.name);
                vm.clusterUuid = v.clusterUuid;
                vm.power = VmInfo.PowerState.valueOf(v.powerState);
                for (PrismInventory.Nic nic : v.nics) {
                    vm.nics.add(new VmInfo.Nic(nic.subnetUuid, subnetName(settings, nic.subnetUuid), nic.mac));
                }
                for (PrismInventory.Entity s : v.snapshots) {
                    vm.snapshots.add(new Snapshot(s.uuid, s.name, vm));
                }
                vms.put(vm.uuid, vm);
            }
        }
    }

    private static final class VmState {
        final String uuid;
        final String name;
        String clusterUuid;
        VmInfo.PowerState power = VmInfo.PowerState.OFF;
        boolean vtpm;
        List<VmInfo.Nic> nics = new ArrayList<>();
        final Map<String, String> categories = new LinkedHashMap<>();
        final List<Snapshot> snapshots = new ArrayList<>();
        /** Raised by every power change, so a delayed change that was overtaken does nothing. */
        int powerGeneration;

        VmState(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }

        VmInfo toVmInfo() {
            VmInfo info = new VmInfo();
            info.setId(uuid);
            info.setComputerName(name);
            info.setPowerState(power);
            info.setNics(new ArrayList<>(nics));
            return info;
        }
    }

    private static final class Snapshot {
        final String uuid;
        final String name;
        final VmInfo.PowerState power;
        final boolean vtpm;
        final List<VmInfo.Nic> nics;

        Snapshot(String uuid, String name, VmState vm) {
            this.uuid = uuid;
            this.name = name;
            this.power = vm.power;
            this.vtpm = vm.vtpm;
            this.nics = new ArrayList<>(vm.nics);
        }

        boolean is(String uuidOrName) {
            return uuid.equals(uuidOrName) || name.equals(uuidOrName);
        }
    }

    private static PrismInventory loadSettings() {
        String path = System.getProperty(SETTINGS_PROPERTY);
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (path != null && !path.isBlank()) {
                return mapper.readValue(new File(path), PrismInventory.class);
            }
            try (InputStream in = NutanixClient.class.getResourceAsStream(SETTINGS_RESOURCE)) {
                if (in == null) {
                    throw new IllegalStateException("Stand-in settings " + SETTINGS_RESOURCE + " not on the classpath");
                }
                return mapper.readValue(in, PrismInventory.class);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read the Nutanix stand-in settings: " + e.getMessage(), e);
        }
    }

    /** Runs the work on the Prism after taskDelayMs; the task completes with its result or failure. */
    private NutanixTask submit(Supplier<String> work) {
        if (closed) {
            throw new IllegalStateException("NutanixClient is closed");
        }
        CompletableFuture<String> completion = new CompletableFuture<>();
        SCHEDULER.schedule(() -> {
            try {
                String result;
                synchronized (prism) {
                    result = work.get();
                }
                completion.complete(result);
            } catch (RuntimeException e) {
                completion.completeExceptionally(e);
            }
        }, prism.settings.taskDelayMs, TimeUnit.MILLISECONDS);
        return new NutanixTask(UUID.randomUUID().toString(), completion);
    }

    private void later(VmState vm, long delayMs, Runnable change) {
        int generation = ++vm.powerGeneration;
        SCHEDULER.schedule(() -> {
            synchronized (prism) {
                if (vm.powerGeneration == generation && prism.vms.containsKey(vm.uuid)) {
                    change.run();
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void setPower(VmState vm, VmInfo.PowerState state) {
        vm.powerGeneration++;
        vm.power = state;
    }

    /** A guest being primed (its category value is primeCategoryValue) shuts itself down after a while. */
    private void powerOn(VmState vm) {
        setPower(vm, VmInfo.PowerState.ON);
        if (vm.categories.containsValue(prism.settings.primeCategoryValue)) {
            later(vm, prism.settings.guestShutdownDelayMs, () -> setPower(vm, VmInfo.PowerState.OFF));
        }
    }

    private VmState findVm(VmTemplateNutanix template, VmInfo vmInfo) {
        if (vmInfo.getId() != null) {
            VmState vm = prism.vms.get(vmInfo.getId());
            if (vm == null) {
                throw notFound("VM " + vmInfo.getId());
            }
            return vm;
        }
        if (vmInfo.getComputerName() == null) {
            throw new NutanixClientException(ErrorCode.INVALID_ARGUMENT, "VM id or name is missing");
        }
        return prism.vms.values().stream()
                .filter(vm -> vm.name.equals(vmInfo.getComputerName()))
                .filter(vm -> template == null || template.getId() == null || inCategory(vm, template))
                .findFirst().orElseThrow(() -> notFound("VM " + vmInfo.getComputerName()));
    }

    /** A clone's source: a VM (by uuid or name, at one of its snapshots when a version is given), a snapshot or an image. */
    private VmState findSource(String id, String versionId) {
        for (VmState vm : prism.vms.values()) {
            if (vm.uuid.equals(id) || vm.name.equals(id)) {
                if (versionId != null && vm.snapshots.stream().noneMatch(s -> s.is(versionId))) {
                    throw notFound("Snapshot " + versionId + " of VM " + vm.name);
                }
                return vm;
            }
            if (vm.snapshots.stream().anyMatch(s -> s.uuid.equals(id))) {
                return vm;
            }
        }
        find(prism.settings.images, id, "Image");
        return null;
    }

    private VmInfo.Nic newNic(String subnet, String mac) {
        PrismInventory.Subnet s = find(prism.settings.subnets, subnet, "Subnet");
        Set<String> used = new HashSet<>();
        prism.vms.values().forEach(vm -> vm.nics.forEach(n -> used.add(n.getMacAddress())));
        if (mac != null && !mac.isBlank()) {
            mac = mac.trim().toLowerCase();
            if (!mac.matches("([0-9a-f]{2}:){5}[0-9a-f]{2}")) {
                throw new NutanixClientException(ErrorCode.INVALID_ARGUMENT, "Invalid MAC address " + mac);
            }
            if (used.contains(mac)) {
                throw new NutanixClientException(ErrorCode.CONFLICT, "MAC address " + mac + " is in use");
            }
        } else {
            do {
                int r = ThreadLocalRandom.current().nextInt(1 << 24);
                mac = String.format("50:6b:8d:%02x:%02x:%02x", r >> 16, (r >> 8) & 0xff, r & 0xff);
            } while (used.contains(mac));
        }
        return new VmInfo.Nic(s.uuid, s.name, mac);
    }

    private static String subnetName(PrismInventory settings, String subnetUuid) {
        return settings.subnets.stream().filter(s -> s.uuid.equals(subnetUuid)).map(s -> s.name).findFirst().orElse(null);
    }

    private static <T extends PrismInventory.Entity> T find(List<T> entities, String uuidOrName, String kind) {
        return entities.stream().filter(e -> e.uuid.equals(uuidOrName) || Objects.equals(e.name, uuidOrName))
                .findFirst().orElseThrow(() -> notFound(kind + " " + uuidOrName));
    }

    /** The values of the template's category key; fails when its value is not among them. */
    private Set<String> categoryValues(VmTemplateNutanix template) {
        Set<String> values = prism.categories.get(template.getId());
        if (values == null || !values.contains(template.getName())) {
            throw notFound("Category " + template.getId() + ":" + template.getName());
        }
        return values;
    }

    private static boolean inCategory(VmState vm, VmTemplateNutanix template) {
        String value = vm.categories.get(template.getId());
        return value != null && (template.getName() == null || value.equals(template.getName()));
    }

    private static void requireCategory(VmTemplateNutanix template) {
        if (template.getId() == null || template.getId().isBlank() || template.getName() == null || template.getName().isBlank()) {
            throw new NutanixClientException(ErrorCode.INVALID_ARGUMENT, "Category key and value are required");
        }
    }

    private static NutanixClientException notFound(String what) {
        return new NutanixClientException(ErrorCode.NOT_FOUND, what + " not found");
    }
}
