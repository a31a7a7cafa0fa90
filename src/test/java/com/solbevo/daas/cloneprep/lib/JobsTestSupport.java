/*
 * Static helpers that both job test classes call. startDirectory starts an in-memory directory on
 * a free port, and adSpec builds the spec that reaches it over loopback with the same user,
 * password and OU. waitForEnd long-polls a request's progress by version until it stops running,
 * and succeeded adds the check for SUCCEEDED. assertPool polls a pool listing until every VM
 * reaches a power state, then checks names, states and MACs. clones() and nic() build the
 * per-clone spec arrays.
 */
package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.VmInfo;
import com.solbevo.daas.cloneprep.model.cpe.VmResourceInfo;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.service.ComputeOverrideSpec;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress.RequestProgressState;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.stubs.AdDirectoryStandIn;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.IntFunction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * What the job tests of both providers share: the AD directory stand-in and the spec that reaches
 * it, the polling of a request, the pool check and the per-clone specs.
 */
final class JobsTestSupport {
    static final String FQDN = "corp.example.com";
    static final String OU = "OU=VDI";

    /** The AD directory stand-in on a free loopback port; stop(directory) shuts it down. */
    static InMemoryDirectoryServer startDirectory() {
        try {
            // Port 0 gives a free port. The user, password and OU must match what adSpec sends, or
            // the bind and the account creation fail.
            return AdDirectoryStandIn.start(0, FQDN, "cpeadmin", "Adm1n-pass", OU);
        } catch (LDAPException e) {
            // LDAPException is checked. Wrapping it lets the test classes call this helper from a
            // field initializer, which cannot throw it.
            throw new IllegalStateException(e);
        }
    }

    static void stop(InMemoryDirectoryServer directory) {
        // Closes the factory's provider connections before the directory goes down.
        ProviderConnectionFactory.shutdown();
        directory.shutDown(true);
    }

    static AdConfig.AdConnectionSpec adSpec(InMemoryDirectoryServer directory) {
        AdConfig.AdConnectionSpec spec = new AdConfig.AdConnectionSpec();
        spec.adConnId = new AdConfig.AdConnectionId();
        spec.adConnId.fqdn = FQDN;
        spec.adConnId.userName = "cpeadmin";
        // A single controller: the loopback address with the port the directory actually listens
        // on.
        spec.adConnId.domainControllers = new String[] {"127.0.0.1:" + directory.getListenPort()};
        spec.password = "Adm1n-pass";
        spec.containerPath = OU;
        return spec;
    }

    static SearchResultEntry account(InMemoryDirectoryServer directory, String computerName) throws LDAPException {
        // Looks up the computer account by name with a trailing $. Returns null when there is no
        // such account.
        return directory.searchForEntry("DC=corp,DC=example,DC=com", SearchScope.SUB, "(sAMAccountName=" + computerName + "$)");
    }

    /** The computer account has the password (as AD stores it: quoted, UTF-16LE). */
    static void assertPassword(InMemoryDirectoryServer directory, String computerName, String password) throws LDAPException {
        assertArrayEquals(("\"" + password + "\"").getBytes(StandardCharsets.UTF_16LE),
                account(directory, computerName).getAttributeValueBytes("unicodePwd"), computerName);
    }

    /** Polls the progress (long-polling on its version) until the request is no longer RUNNING. */
    static RequestProgress waitForEnd(CommonProvisioningServiceImpl cpe, String requestId) throws Exception {
        // Version 0 with timeout 0 returns the current progress without waiting.
        RequestProgress progress = cpe.getRequestProgress(requestId, 0, 0);
        while (progress.state == RequestProgressState.RUNNING) {
            // A request still in the RUNNING state must report less than 100%.
            assertTrue(progress.overallPercentage < 100, "running at 100%");
            // Passing the last seen version with a 60 s timeout waits for a newer version.
            // NutanixJobsTest shows that a timeout throws ClonePrepProgressTimeoutFault, which
            // here would fail the test.
            progress = cpe.getRequestProgress(requestId, progress.version, 60_000);
        }
        return progress;
    }

    static RequestProgress succeeded(CommonProvisioningServiceImpl cpe, String requestId) throws Exception {
        RequestProgress progress = waitForEnd(cpe, requestId);
        assertEquals(RequestProgressState.SUCCEEDED, progress.state,
                () -> progress.fault != null ? progress.fault.message : "no fault");
        return progress;
    }

    /**
     * The pool holds the clones, which reach the power state within 5 s, each with a MAC on its
     * first network: macs[i] for clone i, any when macs is null.
     */
    static void assertPool(Callable<List<VmInfo>> pool, VmInfo.PowerState state, String[] clones, String[] macs)
            throws Exception {
        List<VmInfo> vms = null;
        // Re-lists the pool every 50 ms for up to 5 s and stops early once every VM is in the
        // state. If time runs out, the asserts below report the mismatch.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Sorting by name lines up vms.get(i) with clones[i], because callers pass the clone
            // names in sorted order.
            vms = pool.call().stream().sorted(Comparator.comparing(vm -> vm.name)).toList();
            if (vms.stream().allMatch(vm -> vm.powerState == state)) {
                break;
            }
        }
        // The pool must hold exactly these clones, so any extra or missing VM fails.
        assertEquals(List.of(clones), names(vms));
        for (int i = 0; i < clones.length; i++) {
            assertEquals(state, vms.get(i).powerState, clones[i]);
            String mac = vms.get(i).networks.get(0).mac;
            // With null macs, any MAC on the first network passes. Otherwise clone i must show
            // macs[i], for example 02:00:00:0b:00:02 for VDI-J02.
            assertTrue(macs == null ? mac != null : macs[i].equals(mac), clones[i] + " has MAC " + mac);
        }
    }

    /** Clone i of each made by make: uuids[i], names[i] and, as guest computer name, names[i]. */
    static <T extends SingleCloneSpec> T[] clones(String[] names, String[] uuids, IntFunction<T> make,
            IntFunction<T[]> array) {
        // The array factory is needed because Java cannot create an array of a type parameter
        // directly.
        T[] specs = array.apply(names.length);
        for (int i = 0; i < names.length; i++) {
            // make receives the index, so a caller can pick per-clone values such as MACS[i].
            specs[i] = make.apply(i);
            specs[i].cloneUUID = uuids[i];
            specs[i].cloneName = names[i];
            specs[i].guestComputerName = names[i];
        }
        return specs;
    }

    /** The clone spec with one NIC: the MAC on the network. */
    static <T extends SingleCloneSpec> T nic(T spec, String network, String mac) {
        VmResourceInfo.VmNetworkSpec nic = new VmResourceInfo.VmNetworkSpec();
        nic.nwMoid = network;
        nic.macAddress = mac;
        // Replaces the clone's network list with this single NIC.
        spec.networkSpecs = List.of(nic);
        return spec;
    }

    static ComputeOverrideSpec compute() {
        ComputeOverrideSpec spec = new ComputeOverrideSpec();
        spec.numCPU = 2;
        spec.memoryInMB = 4096;
        return spec;
    }

    static IProviderConnection connection(ProviderConfig.ProviderConnectionSpec conn) throws Exception {
        // Once the provider is shut down or torn down, this lookup returns null, as the last two
        // Nutanix tests check.
        return ProviderConnectionFactory.getInstance().getProviderConnection(conn);
    }

    static List<String> names(List<VmInfo> vms) {
        // Sorted, so the comparison does not depend on the order in which VMs are listed.
        return vms.stream().map(vm -> vm.name).sorted().toList();
    }
}
