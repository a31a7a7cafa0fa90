/*
 * Each request method validates its spec on the caller's thread, builds its tasks through a
 * TaskBuilder and passes them to start, which registers the Request by id and starts it before the
 * id is returned. Bad input is rejected before any Request exists; failures while building or
 * starting surface as a ClonePrepFault. Provisioning and refresh make one task per clone on a
 * provider connection looked up beforehand, so initialize must have connected that provider; the
 * other operations make one task over all clones. Progress, profiling and cancel find requests by
 * id in the same map.
 */
package com.solbevo.daas.cloneprep.lib;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.FaultUtil;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.CpeInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.providersubsystem.IProviderConnection;
import com.solbevo.daas.cloneprep.providersubsystem.ProviderConnectionFactory;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepFault;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.ClonePrepProgressTimeoutFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.InitializationFault;
import com.solbevo.daas.cloneprep.service.ProviderInputValidator;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestProgressListener;
import com.solbevo.daas.cloneprep.service.RequestType;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneCreationSpec;
import com.solbevo.daas.cloneprep.service.SingleCloneSpec;
import com.solbevo.daas.cloneprep.task.ClonesPowerOperationTask;
import com.solbevo.daas.cloneprep.task.CreateSingleCloneTask;
import com.solbevo.daas.cloneprep.task.DeleteClonesTask;
import com.solbevo.daas.cloneprep.task.FinalizeClonesTask;
import com.solbevo.daas.cloneprep.task.PrimeResourcesTask;
import com.solbevo.daas.cloneprep.task.RefreshSingleCloneTask;
import com.solbevo.daas.cloneprep.task.ResyncClonesTask;
import com.solbevo.daas.cloneprep.task.UnprimeResourcesTask;
import com.solbevo.daas.cloneprep.workflowengine.ClonePowerOperationType;
import com.solbevo.daas.cloneprep.workflowengine.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The CPE service: validates each request, creates its tasks under a new Request, starts them and
 * returns the request id at once. Progress is read by request id.
 */
public class CommonProvisioningServiceImpl implements CommonProvisioningService {

    private static final CPLogger logger = new CPLogger(CommonProvisioningServiceImpl.class);

    /**
     * Written only in start and read by the progress, list and cancel calls, possibly from other
     * threads; nothing here removes an entry.
     */
    private final Map<String, Request> requests = new ConcurrentHashMap<>();

    /**
     * Builds the tasks of one request.
     */
    private interface TaskBuilder {
        /**
         * May throw anything; start turns every exception into a ClonePrepFault.
         */
        List<Task> build(Request request) throws CPException, ClonePrepFault;
    }

    @Override
    public void initialize(CpeInitSpec initSpec) throws ClonePrepInvalidParamFault, InitializationFault {
        // The whole spec is checked before any connection, so a bad entry anywhere connects
        // nothing.
        ProviderInputValidator.validate(initSpec);
        // Providers connect in list order; the first failure ends the loop, and connections made
        // before it are not closed here.
        for (ProviderConfig.ProviderConnectionSpec spec : initSpec.providerConnSpecList) {
            try {
                ProviderConnectionFactory.getInstance().createProviderConnection(spec);
            } catch (Exception e) {
                // Checked or unchecked, any failure becomes an InitializationFault naming that
                // provider's endpoint.
                throw FaultUtil.toInitializationFault(
                        "Failed to connect to provider " + spec.providerConnId.urlEndPoint + ": " + e.getMessage(), e);
            }
        }
    }

    @Override
    public void teardown() {
        // Shuts down the factory for all providers at once; running requests are not cancelled
        // here.
        ProviderConnectionFactory.shutdown();
    }

    @Override
    public void shutdownProvider(ProviderConfig.ProviderConnectionSpec spec) throws ClonePrepInvalidParamFault {
        ProviderInputValidator.validate(spec);
        // Drops only this provider, after its spec passed validation.
        ProviderConnectionFactory.unregisterProvider(spec);
    }

    @Override
    public String primeResources(ResourcePrimingSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        // Validated with false here and true in unprimeResources: one spec type, two checking
        // modes.
        ProviderInputValidator.validate(spec, false);
        // One task covers the whole priming spec.
        return start(RequestType.PRIME, listener, request -> List.of(new PrimeResourcesTask(request, spec)));
    }

    @Override
    public String unprimeResources(ResourcePrimingSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        ProviderInputValidator.validate(spec, true);
        return start(RequestType.UNPRIME, listener, request -> List.of(new UnprimeResourcesTask(request, spec)));
    }

    @Override
    public String provisionClones(CloneProvisioningSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        ProviderInputValidator.validate(spec);
        // Looked up before any Request is made, so an unknown provider fails the call without
        // registering a request.
        IProviderConnection connection = getConnection(spec.providerConnSpec);
        return start(RequestType.PROVISION, listener, request -> {
            List<Task> tasks = new ArrayList<>();
            for (SingleCloneCreationSpec singleSpec : spec.singleCloneSpecs) {
                // One task per clone spec, sharing request and connection, e.g. three
                // singleCloneSpecs give three tasks under one request id; a null array throws in
                // the builder and start reports it as a ClonePrepFault.
                tasks.add(new CreateSingleCloneTask(request, connection, spec, singleSpec));
            }
            return tasks;
        });
    }

    @Override
    public String powerOnClones(ClonePowerSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        return powerOperation(RequestType.POWERON, ClonePowerOperationType.POWERON, spec, listener);
    }

    @Override
    public String powerOffClones(ClonePowerSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        return powerOperation(RequestType.POWEROFF, ClonePowerOperationType.POWEROFF, spec, listener);
    }

    @Override
    public String shutdownClones(ClonePowerSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        return powerOperation(RequestType.SHUTDOWN, ClonePowerOperationType.SHUTDOWN, spec, listener);
    }

    @Override
    public String restartClones(ClonePowerSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        // RESTART requests use REBOOT; the other four power types share their request type's name.
        return powerOperation(RequestType.RESTART, ClonePowerOperationType.REBOOT, spec, listener);
    }

    @Override
    public String resetClones(ClonePowerSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        return powerOperation(RequestType.RESET, ClonePowerOperationType.RESET, spec, listener);
    }

    private String powerOperation(RequestType type, ClonePowerOperationType powerOpType, ClonePowerSpec spec,
            RequestProgressListener listener) throws ClonePrepInvalidParamFault, ClonePrepFault {
        ProviderInputValidator.validate(spec);
        // Flat arrays win when present and are not compared with singleCloneSpecs; otherwise they
        // are derived from them and written into the caller's spec object.
        if (spec.cloneUUIDs == null && spec.singleCloneSpecs != null) {
            spec.cloneUUIDs = each(spec.singleCloneSpecs, s -> s.cloneUUID);
            spec.cloneNames = each(spec.singleCloneSpecs, s -> s.cloneName);
        }
        // One task over all clones, carrying the power operation to perform.
        return start(type, listener, request -> List.of(new ClonesPowerOperationTask(request, spec, powerOpType)));
    }

    @Override
    public String deleteClones(CloneDeleteSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        ProviderInputValidator.validate(spec);
        // The test here is on cloneNames, not cloneUUIDs; if cloneUUIDs is set but cloneNames is
        // null, cloneUUIDs is rebuilt from the clone specs too.
        if (spec.cloneNames == null && spec.singleCloneSpecs != null) {
            spec.cloneUUIDs = each(spec.singleCloneSpecs, s -> s.cloneUUID);
            spec.cloneNames = each(spec.singleCloneSpecs, s -> s.cloneName);
            // Delete also derives guest computer names, index for index with the other two arrays.
            spec.guestComputerNames = each(spec.singleCloneSpecs, s -> s.guestComputerName);
        }
        return start(RequestType.DELETE, listener, request -> List.of(new DeleteClonesTask(request, spec)));
    }

    @Override
    public String finalizeClones(CloneFinalizeSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        ProviderInputValidator.validate(spec);
        return start(RequestType.FINALIZE, listener, request -> List.of(new FinalizeClonesTask(request, spec)));
    }

    @Override
    public String refreshClones(CloneRefreshSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        ProviderInputValidator.validate(spec);
        // Same derivation as for power operations, from cloneSpecs.
        if (spec.cloneUUIDs == null && spec.cloneSpecs != null) {
            spec.cloneUUIDs = each(spec.cloneSpecs, s -> s.cloneUUID);
            spec.cloneNames = each(spec.cloneSpecs, s -> s.cloneName);
        }
        IProviderConnection connection = getConnection(spec.providerConnSpec);
        return start(RequestType.REFRESH, listener, request -> {
            List<Task> tasks = new ArrayList<>();
            // One task per index of cloneUUIDs; each gets the whole spec and its index, e.g. three
            // UUIDs give tasks 0, 1 and 2. A null cloneUUIDs throws in the builder.
            for (int i = 0; i < spec.cloneUUIDs.length; i++) {
                tasks.add(new RefreshSingleCloneTask(request, connection, i, spec));
            }
            return tasks;
        });
    }

    @Override
    public String resyncClones(CloneResyncSpec spec, RequestProgressListener listener)
            throws ClonePrepInvalidParamFault, ClonePrepFault {
        ProviderInputValidator.validate(spec);
        return start(RequestType.RESYNC, listener, request -> List.of(new ResyncClonesTask(request, spec)));
    }

    @Override
    public String getRequestProfiling(String requestId) throws ClonePrepInvalidParamFault, ClonePrepFault {
        // A null or unknown id throws ClonePrepInvalidParamFault from getRequest.
        return getRequest(requestId).getProfiling();
    }

    /**
     * Answers the progress once its version is above index; 0 answers at once. timeoutInMs 0 waits
     * not at all and Integer.MAX_VALUE for ever.
     */
    @Override
    public RequestProgress getRequestProgress(String requestId, int index, int timeoutInMs)
            throws ClonePrepInvalidParamFault, ClonePrepProgressTimeoutFault, ClonePrepFault {
        Request request = getRequest(requestId);
        // Math.max turns a negative timeout into 0, a single check; false means the version never
        // rose above index in time, e.g. index 5 at version 5 waits, version 6 answers.
        if (!request.waitForVersionAbove(index, Math.max(0, timeoutInMs))) {
            throw new ClonePrepProgressTimeoutFault("No progress newer than " + index + " for request "
                    + requestId + " within " + timeoutInMs + " ms");
        }
        return request.getProgress();
    }

    @Override
    public RequestProgress[] getAllRequests() throws ClonePrepFault {
        // A snapshot of every registered request, finished ones too, in map order, which is not
        // start order.
        return requests.values().stream().map(Request::getProgress).toArray(RequestProgress[]::new);
    }

    @Override
    public RequestProgress cancelRequest(String requestId) throws ClonePrepInvalidParamFault, ClonePrepFault {
        // Returns the request's progress as Request.cancel gives it.
        return getRequest(requestId).cancel();
    }

    private Request getRequest(String requestId) throws ClonePrepInvalidParamFault {
        // Null is checked first because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        Request request = requestId == null ? null : requests.get(requestId);
        if (request == null) {
            throw new ClonePrepInvalidParamFault("Unknown request id: " + requestId);
        }
        return request;
    }

    private IProviderConnection getConnection(ProviderConfig.ProviderConnectionSpec spec) throws ClonePrepFault {
        try {
            IProviderConnection connection = ProviderConnectionFactory.getInstance().getProviderConnection(spec);
            // No connection for this spec is reported as invalid input, not as a provider failure.
            if (connection == null) {
                throw new ClonePrepInvalidParamFault("Provider " + spec.providerConnId.urlEndPoint + " is not initialized");
            }
            return connection;
        } catch (CPException e) {
            // Factory CPExceptions become a ClonePrepFault through FaultUtil.
            throw FaultUtil.toCPFault(e);
        }
    }

    private String start(RequestType type, RequestProgressListener listener, TaskBuilder builder)
            throws ClonePrepFault {
        Request request = new Request(type);
        try {
            // The listener is set before the tasks are built or started, so no early progress goes
            // past it.
            request.setProgressListener(listener);
            List<Task> tasks = builder.build(request);
            // Registered only after every task is built, so a builder failure leaves no entry, and
            // before start, so the id resolves once tasks run; if start throws, the entry stays
            // though the call fails.
            requests.put(request.getRequestId(), request);
            request.start(tasks);
        } catch (Exception e) {
            // Catches Exception, so runtime errors such as a NullPointerException in a builder
            // also reach the caller as a ClonePrepFault.
            logger.error("Failed to start {} request", type, e);
            throw FaultUtil.toCPFault(e);
        }
        logger.info("Started {} request {}", type, request.getRequestId());
        return request.getRequestId();
    }

    /**
     * One field of each clone spec, index for index.
     */
    private static String[] each(SingleCloneSpec[] specs, Function<SingleCloneSpec, String> field) {
        // Order follows specs; a null field stays null, e.g. clone names [a, null] give [a, null].
        return Arrays.stream(specs).map(field).toArray(String[]::new);
    }
}
