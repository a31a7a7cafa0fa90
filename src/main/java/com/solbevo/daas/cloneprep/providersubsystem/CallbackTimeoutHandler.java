/*
 * Fails provider completion callbacks that are not removed before their timeout runs out.
 * addCallback stores each task twice: in a map keyed by callback, which serves lookups and
 * removal, and in a DelayQueue ordered by deadline, which drives expiry. removeCallback takes the
 * task out of both so it never fires. The worker thread takes each task whose deadline has passed,
 * drops its map entry and calls onFailure with CallbackTimedOut. The volatile polling flag, set by
 * start and cleared by stop, controls both whether registration is accepted and whether the worker
 * loop keeps running.
 */
package com.solbevo.daas.cloneprep.providersubsystem;

import com.solbevo.daas.cloneprep.action.cpe.CpeAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that fails a provider completion callback if it has not been removed within its
 * timeout of being added. One worker thread, started by start(), takes expired tasks from a
 * DelayQueue and fails their callbacks.
 */
public class CallbackTimeoutHandler {

    private static final CPLogger logger = new CPLogger(CallbackTimeoutHandler.class);

    /**
     * Ten minutes, which is 600000 ms; addCallback uses it when given a null timeout.
     */
    public static final long DEFAULT_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(10);

    /**
     * Queue entry for one callback. Its deadline is fixed at construction as the current
     * wall-clock time plus its timeout.
     */
    public class CallbackTimeoutTask implements Delayed {
        private final CpeAction.ProviderCompletionCallback callback;
        private final long triggerTime;

        public CallbackTimeoutTask(CpeAction.ProviderCompletionCallback callback, long timeoutMs) {
            this.callback = callback;
            this.triggerTime = System.currentTimeMillis() + timeoutMs;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            // Becomes zero or negative once the deadline passes, and DelayQueue releases an
            // element only then; e.g. a 5000 ms timeout added at t=1000 gives triggerTime 6000, so
            // at t=4000 this returns 2000 ms and at t=6500 it returns -500.
            long remainingDelay = triggerTime - System.currentTimeMillis();
            return unit.convert(remainingDelay, TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed task) {
            // The cast holds because taskQueue is typed to CallbackTimeoutTask and is the only
            // place these objects are compared.
            CallbackTimeoutTask other = (CallbackTimeoutTask) task;
            // Earliest deadline sorts first, so the head of the queue is always the next task to
            // expire.
            return Long.compare(this.triggerTime, other.triggerTime);
        }
    }

    private final DelayQueue<CallbackTimeoutTask> taskQueue = new DelayQueue<>();
    /**
     * Keyed by callback so removeCallback can find the exact task object to pull from the queue;
     * adding the same callback twice replaces the map entry while both tasks stay queued.
     */
    private final ConcurrentHashMap<CpeAction.ProviderCompletionCallback, CallbackTimeoutTask> CallbackTaskMap = new ConcurrentHashMap<>();
    /**
     * Volatile so the worker thread sees stop() clear it, and so addCallback callers on other
     * threads see start() set it.
     */
    private volatile boolean polling = false;
    private ExecutorService executorCallbackTimout = null ;
    private static final CallbackTimeoutHandler INSTANCE = new CallbackTimeoutHandler();

    public static CallbackTimeoutHandler getInstance() {
        return INSTANCE;
    }

    public void start() {
        // No-op while a live executor exists, so repeated calls create only one worker; after
        // stop() a fresh executor and worker are created.
        if (executorCallbackTimout == null || executorCallbackTimout.isShutdown()) { // lazy initialization
            logger.debug("Creating CallbackTimeoutHandler executor service");
            executorCallbackTimout = Executors.newSingleThreadExecutor();
            // Set before the submit so the worker's loop condition is already true when it begins.
            polling = true;

            executorCallbackTimout.submit(this::checkCallbackTimeout);
        }
    }

    public void stop() {
        logger.debug("Shutting down CallbackTimeoutHandler executor service");
        // Cleared before shutdownNow interrupts the worker, so after the interrupted take() the
        // loop condition fails and the thread exits instead of polling again.
        polling = false;
        if (executorCallbackTimout != null) {
            executorCallbackTimout.shutdownNow();
        }
    }

    public void addCallback(CpeAction.ProviderCompletionCallback callback) {
        addCallback(callback, null);
    }

    /**
     * A null timeoutMs means DEFAULT_TIMEOUT_MS.
     */
    public void addCallback(CpeAction.ProviderCompletionCallback callback, Long timeoutMs) {
        // When the handler is not started, the callback is only logged, never tracked, and will
        // never time out.
        if (polling) {
            CallbackTimeoutTask task = new CallbackTimeoutTask(callback, timeoutMs != null ? timeoutMs : DEFAULT_TIMEOUT_MS);
            // The map entry goes in first, so isRegistered is already true before the task can
            // reach the worker.
            CallbackTaskMap.put(callback, task);
            taskQueue.put(task);

            logger.debug("Added callback to taskQueue for action {}", callback.getActionName());
        }else {
            logger.error("Unable to add callback to taskQueue for action {} because polling is disabled", callback.getActionName());
        }
    }

    public boolean isRegistered(CpeAction.ProviderCompletionCallback callback) {
        return CallbackTaskMap.containsKey(callback);
    }

    public void removeCallback(CpeAction.ProviderCompletionCallback callback) {
        // Null here means the callback was never added, was already removed, or has already
        // expired and been taken by the worker.
        CallbackTimeoutTask callbackTimeoutTask = CallbackTaskMap.remove(callback);

        if (callbackTimeoutTask != null) {
            boolean removed = taskQueue.remove(callbackTimeoutTask);
            if (!removed) {
                logger.error("Not found callback entry in taskQueue for action {}", callback.getActionName());
            }
        } else {
            logger.error("Not found callback entry in CallbackTaskMap for action {}", callback.getActionName());
        }
    }

    private void checkCallbackTimeout() {
        logger.debug("Starting worker thread for CallbackTimeoutHandler.");

        while (polling) {
            try {
                // Blocks until the head task's delay reaches zero, or until the thread is
                // interrupted.
                CallbackTimeoutTask task = taskQueue.take();// might throw InterruptedException
                // The entry is dropped before onFailure runs, so isRegistered already reports
                // false during the failure handling.
                CallbackTaskMap.remove(task.callback);

                String timeOutErrMsg = "Timeout occurred while waiting for provider completion callback for action " +
                        task.callback.getActionName();

                logger.error(timeOutErrMsg);
                task.callback.onFailure(ProviderTaskStatus.CallbackTimedOut, new CPException(timeOutErrMsg));


            } catch (InterruptedException e) {
                logger.debug("Interrupted while polling callback timeout queue.");
                // Restores the interrupt status; if stop() cleared polling the loop then ends.
                Thread.currentThread().interrupt();
            }
        }

        logger.debug("Exiting worker thread for CallbackTimeoutHandler.");
    }
}
