/*
 * Tracks one request from start to end. start runs each top-level task on a shared daemon thread
 * pool, and every task registered through its constructor adds to the progress. Tasks call
 * taskChanged and actionCompleted, and readers call getProgress, cancel or waitForVersionAbove;
 * all of them end in the synchronized refresh. refresh rebuilds a RequestProgress and compares its
 * JSON with the last one. Only when they differ does it raise the version, stamp each clone's
 * lastUpdatedVersion, wake the waiters and possibly tell the listener. The request's own monitor
 * guards the progress fields, and waiters depend on refresh's notifyAll to wake.
 */
package com.solbevo.daas.cloneprep.request;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.common.progress.PrimeResourceProgressUpdateable;
import com.solbevo.daas.cloneprep.common.progress.ProgressReportHandler;
import com.solbevo.daas.cloneprep.service.CloneProgress;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.service.PrimeResourcesProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress.RequestProgressState;
import com.solbevo.daas.cloneprep.service.RequestProgressListener;
import com.solbevo.daas.cloneprep.service.RequestType;
import com.solbevo.daas.cloneprep.workflowengine.Action;
import com.solbevo.daas.cloneprep.workflowengine.SingleCloneTask;
import com.solbevo.daas.cloneprep.workflowengine.Task;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request of the service: its top-level tasks run in the background, and every task built for
 * the request registers itself here so that the request can gather their state into a
 * RequestProgress. The progress version moves with each change.
 */
public class Request {
   private static final CPLogger logger = new CPLogger(Request.class);
   /**
    * Used only for thread names and shared by all requests, giving cpe-task-1, cpe-task-2 and so
    * on.
    */
   private static final AtomicInteger threadCount = new AtomicInteger();
   /**
    * The pool is shared by all requests, creates threads on demand and reuses idle ones. The
    * threads are daemons, so running tasks do not keep the JVM alive.
    */
   private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "cpe-task-" + threadCount.incrementAndGet());
      t.setDaemon(true);
      return t;
   });
   /**
    * Used only for signatures. With FAIL_ON_EMPTY_BEANS disabled, an object with no serializable
    * properties still yields a string instead of an exception.
    */
   private static final ObjectMapper mapper =
         new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

   private final String requestId = UUID.randomUUID().toString();
   private final RequestType requestType;
   /**
    * Copy-on-write, so refresh can iterate while task constructors on other threads register new
    * tasks.
    */
   private final List<Task> tasks = new CopyOnWriteArrayList<>();
   private final List<Task> topLevelTasks = new CopyOnWriteArrayList<>();
   /**
    * A StringBuffer, because actionCompleted appends before taking the lock, from many task
    * threads.
    */
   private final StringBuffer profiling = new StringBuffer();
   /**
    * Read without the lock through isCancelled; set by cancel and never cleared.
    */
   private volatile boolean cancelled;
   private volatile boolean started;
   private volatile RequestProgressListener listener;

   // guarded by this
   private RequestProgress progress;
   /**
    * JSON of the last published progress. Any difference in any serialized field, endTime
    * included, counts as a change.
    */
   private String progressSignature;
   /**
    * Both maps are keyed by task object and hold that task's last entry JSON and the version at
    * which it last changed. Entries are never removed.
    */
   private final Map<Object, String> partSignatures = new HashMap<>();
   private final Map<Object, Integer> partVersions = new HashMap<>();
   private long startTime;
   private long endTime;
   private int version;
   /**
    * -1 means the listener has not been told anything yet, which forces the first notification.
    */
   private int lastNotifiedPercentage = -1;
   private int lastNotifiedVersion;
   /**
    * Once the end state has been delivered, the listener hears nothing more.
    */
   private boolean endNotified;

   public Request(RequestType requestType) {
      this.requestType = requestType;
   }

   /**
    * @return the executor the request's tasks run on.
    */
   public static ExecutorService getExecutor() {
      return executor;
   }

   public String getRequestId() {
      return requestId;
   }

   /**
    * Called by the Task constructor.
    */
   public void registerTask(Task task) {
      tasks.add(task);
   }

   public void setProgressListener(RequestProgressListener listener) {
      this.listener = listener;
   }

   /**
    * Runs the given tasks in the background, each on its own thread, and returns at once.
    */
   public void start(List<? extends Task> topLevel) {
      synchronized (this) {
         // The check and the set happen under the lock, so of two concurrent start calls only one
         // gets past this point.
         if (started) {
            throw new IllegalStateException("Request " + requestId + " was already started");
         }
         started = true;
         startTime = System.currentTimeMillis();
         topLevelTasks.addAll(topLevel);
      }
      logger.info("Starting request {} ({}) with {} task(s)", requestId, requestType, topLevel.size());
      for (Task task : topLevel) {
         executor.execute(() -> {
            try {
               task.execute();
            } catch (CPException | RuntimeException e) {
               logger.warn("Task {} of request {} failed: {}", task.getName(), requestId, e.getMessage());
            }
         });
      }
      refresh();
   }

   public boolean isCancelled() {
      return cancelled;
   }

   /**
    * Asks the tasks to stop before their next link (an action that polls stops at once), and waits
    * until the request has ended.
    *
    * @return the progress in the state the request ended in.
    */
   public RequestProgress cancel() {
      // Before start, isEnded is false, so cancel sets the flag. The wait loop then exits at once
      // because started is false.
      if (!isEnded()) {
         logger.info("Cancelling request {}", requestId);
         cancelled = true;
      }
      synchronized (this) {
         while (started && !isEnded()) {
            try {
               // Waits at most a second per round. refresh's notifyAll wakes it early, and the
               // timeout re-checks isEnded even if no refresh happens. An interrupt restores the
               // flag and returns the current progress.
               wait(1000);
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
               break;
            }
         }
      }
      return refresh();
   }

   /**
    * @return true when the request was started and all its top-level tasks ended.
    */
   private boolean isEnded() {
      if (!started) {
         return false;
      }
      for (Task task : topLevelTasks) {
         if (!task.isDone()) {
            return false;
         }
      }
      return true;
   }

   public RequestProgress getProgress() {
      return refresh();
   }

   /**
    * Waits until the progress version is above index or the timeout passes.
    *
    * @return true when the progress version is above index.
    */
   public boolean waitForVersionAbove(int index, long timeoutMillis) {
      // A negative timeout counts as zero, so the call then only checks the version after the
      // initial refresh.
      long deadline = System.currentTimeMillis() + Math.max(0, timeoutMillis);
      refresh();
      synchronized (this) {
         // For example, index 4 with version 5 returns true at once; with version 4 the call waits
         // for the next change.
         while (version <= index) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
               return false;
            }
            try {
               wait(left);
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
               // On interrupt the answer comes from the version at that moment, not a plain false.
               return version > index;
            }
         }
         return true;
      }
   }

   /**
    * Bookkeeping after each run of an action: a profiling line and a progress update.
    */
   public void actionCompleted(Task task, Action action, long startMillis, long endMillis) {
      // For example, start 1200 and end 1450 append a line "<task> <action> 250 ms".
      profiling.append(task.getName()).append(' ').append(action.getName()).append(' ')
               .append(endMillis - startMillis).append(" ms\n");
      refresh();
   }

   /**
    * Called by a task when it starts, moves or ends.
    */
   public void taskChanged(Task task) {
      refresh();
   }

   /**
    * @return one line per action run: task, action, milliseconds.
    */
   public String getProfiling() {
      return profiling.toString();
   }

   /**
    * Gathers the state of the tasks; moves the version and tells the listener when it changed.
    */
   private synchronized RequestProgress refresh() {
      List<Object> parts = new ArrayList<>();
      RequestProgress p = build(parts);
      String signature = signature(p);
      // The first refresh ever always counts as a change, so version 1 is published even before
      // any task runs.
      boolean changed = progress == null || !signature.equals(progressSignature);
      if (changed) {
         version++;
         progressSignature = signature;
         p.version = version;
         // parts holds each clone's task (or the prime task) beside its entry
         for (int i = 0; i < parts.size(); i += 2) {
            Object entry = parts.get(i + 1);
            String partSignature = signature(entry);
            // put returns the previous signature, so one call both stores and compares. A task
            // seen for the first time gets null back and so records the current version.
            if (!partSignature.equals(partSignatures.put(parts.get(i), partSignature))) {
               partVersions.put(parts.get(i), version);
            }
            // Every part has a version by this point. An unchanged part keeps its older one: a
            // clone that stopped moving at version 3 still reports 3 at version 9.
            int last = partVersions.get(parts.get(i));
            if (entry instanceof CloneProgress) {
               ((CloneProgress)entry).lastUpdatedVersion = last;
            } else {
               ((PrimeResourcesProgress)entry).lastUpdatedVersion = last;
            }
         }
         progress = p;
         // Wakes threads blocked in cancel and waitForVersionAbove.
         notifyAll();
         // under the lock, so that the listener hears the versions in order
         notifyListener(p);
      }
      return progress;
   }

   // caller holds this
   private void notifyListener(RequestProgress p) {
      RequestProgressListener l = listener;
      // endNotified makes the end state the last progress the listener ever receives.
      if (l == null || endNotified || p.version <= lastNotifiedVersion) {
         return;
      }
      boolean ended = p.state != RequestProgressState.RUNNING;
      // The interval is at least 1, and last is the larger of this request's record and the
      // listener's own. For example, with interval 10 and last 20, 29 is skipped, 30 is sent, and
      // an ended state is always sent.
      int interval = Math.max(1, l.getNotificationPctInterval());
      int last = Math.max(lastNotifiedPercentage, l.getLastNotificationPercentage());
      if (ended || lastNotifiedPercentage < 0 || p.overallPercentage >= last + interval) {
         lastNotifiedPercentage = p.overallPercentage;
         lastNotifiedVersion = p.version;
         endNotified = ended;
         try {
            // Runs under the request lock, so a slow listener delays every task that refreshes. An
            // exception is logged, and the values recorded above stay as they are.
            l.onProgress(p);
         } catch (RuntimeException e) {
            logger.warn("Progress listener of request {} failed: {}", requestId, e.getMessage());
         }
      }
   }

   // caller holds this
   private RequestProgress build(List<Object> parts) {
      RequestProgress p = new RequestProgress();
      p.requestId = requestId;
      p.requestType = requestType;
      p.startTime = startTime;

      long done = 0;
      long total = 0;
      CPException failure = null;
      boolean anyCancelled = false;
      // Shares are summed over top-level tasks. Only the first failure that is not a cancellation,
      // in list order, becomes the request's failure.
      for (Task task : topLevelTasks) {
         done += task.getDoneShares();
         total += task.getTotalShares();
         if (task.isFailed()) {
            anyCancelled |= task.isCancelled();
            if (failure == null && !task.isCancelled()) {
               failure = task.getFailure();
            }
         }
      }
      // For example, one task failed and another cancelled without cancel() being called gives
      // FAILED. If cancel() was called, even a real failure gives CANCELLED.
      boolean ended = isEnded();
      if (!ended) {
         p.state = RequestProgressState.RUNNING;
      } else if (failure == null && !anyCancelled) {
         p.state = RequestProgressState.SUCCEEDED;
      } else if (cancelled || failure == null) {
         p.state = RequestProgressState.CANCELLED;
      } else {
         p.state = RequestProgressState.FAILED;
         p.fault = toFault(failure);
      }
      if (ended) {
         // Fixed at the first refresh that sees the end, so later reads report the same end time.
         if (endTime == 0) {
            endTime = System.currentTimeMillis();
         }
         p.endTime = endTime;
      }
      // a running request stays below 100
      p.overallPercentage = p.state == RequestProgressState.SUCCEEDED ? 100
            : total > 0 ? (int)Math.min(ended ? 100 : 99, 100 * done / total) : 0;

      List<CloneProgress> clones = new ArrayList<>();
      int success = 0;
      int failed = 0;
      for (Task task : tasks) {
         if (task.getTaskState() == null) {
            // still being constructed: its constructor sets the task state last
            continue;
         }
         if (task instanceof SingleCloneTask) {
            CloneProgress cp = cloneProgress((SingleCloneTask)task, ended, p.fault);
            clones.add(cp);
            parts.add(task);
            parts.add(cp);
            success += cp.status == CloneProgress.CloneProgressState.SUCCEEDED ? 1 : 0;
            failed += cp.status == CloneProgress.CloneProgressState.FAILED ? 1 : 0;
         } else if (task instanceof PrimeResourceProgressUpdateable && p.primeResourcesProgress == null) {
            p.primeResourcesProgress = primeProgress(task, (PrimeResourceProgressUpdateable)task);
            parts.add(task);
            parts.add(p.primeResourcesProgress);
         }
      }
      if (!clones.isEmpty()) {
         p.cloneProgress = clones.toArray(new CloneProgress[0]);
      } else {
         // With no clone tasks, counts come from the top-level tasks: those done and not failed
         // count as successes, and failures other than cancellations count as failures.
         for (Task task : topLevelTasks) {
            success += task.isDone() && !task.isFailed() ? 1 : 0;
            failed += task.isFailed() && !task.isCancelled() ? 1 : 0;
         }
      }
      p.successCount = success;
      p.failureCount = failed;
      return p;
   }

   private CloneProgress cloneProgress(SingleCloneTask task, boolean requestEnded, Fault requestFault) {
      CloneProgress cp = new CloneProgress();
      cp.cloneUUID = task.getCloneUUID();
      if (!task.isDone() && requestEnded) {
         // never run: an earlier step of the request failed or it was cancelled
         cp.status = requestFault != null ? CloneProgress.CloneProgressState.FAILED
               : CloneProgress.CloneProgressState.CANCELLED;
         cp.fault = requestFault;
      } else if (task.isDone()) {
         cp.status = task.isCancelled() ? CloneProgress.CloneProgressState.CANCELLED
               : task.isFailed() ? CloneProgress.CloneProgressState.FAILED
               : CloneProgress.CloneProgressState.SUCCEEDED;
      } else {
         ProgressReportHandler.CloneStatus status = task.getProgressState();
         // A progress state reported by the task takes precedence over the started flag.
         cp.status = status != null ? status.toProgressState()
               : task.isStarted() ? CloneProgress.CloneProgressState.RUNNING
               : CloneProgress.CloneProgressState.QUEUED;
      }
      // Forced to 100 only on success; a failed or cancelled clone keeps the task's own
      // percentage.
      cp.percentage = cp.status == CloneProgress.CloneProgressState.SUCCEEDED ? 100 : task.getPercentage();
      if (task.isFailed()) {
         // The task's own failure replaces any fault inherited from the request.
         cp.fault = toFault(task.getFailure());
      }
      cp.cloneContext = task.getCloneContext();
      return cp;
   }

   private PrimeResourcesProgress primeProgress(Task task, PrimeResourceProgressUpdateable prime) {
      PrimeResourcesProgress pp = new PrimeResourcesProgress();
      if (task.isDone()) {
         pp.resourceProgressState = task.isCancelled() ? PrimeResourcesProgress.ResourceProgressState.CANCELLED
               : task.isFailed() ? PrimeResourcesProgress.ResourceProgressState.FAILED
               : PrimeResourcesProgress.ResourceProgressState.SUCCESS;
      } else {
         // Same precedence as for clones: a reported state wins, and otherwise the started flag
         // picks RUNNING or QUEUED.
         pp.resourceProgressState = prime.getProgressState();
         if (pp.resourceProgressState == null) {
            pp.resourceProgressState = task.isStarted() ? PrimeResourcesProgress.ResourceProgressState.RUNNING
                  : PrimeResourcesProgress.ResourceProgressState.QUEUED;
         }
      }
      pp.percentage = pp.resourceProgressState == PrimeResourcesProgress.ResourceProgressState.SUCCESS ? 100
            : task.getPercentage();
      pp.resourceContext = prime.getResourceContext();
      if (task.isFailed()) {
         pp.fault = toFault(task.getFailure());
      }
      return pp;
   }

   /**
    * @return the service fault reporting a task's failure.
    */
   private static Fault toFault(CPException e) {
      Fault fault = new Fault();
      // An exception without a fault type is reported as UNKNOWN_FAULT_FATAL, and the full stack
      // trace travels as text.
      fault.type = e.getFaultType() != null ? e.getFaultType() : Fault.FaultType.UNKNOWN_FAULT_FATAL;
      fault.message = e.getMessage();
      StringWriter trace = new StringWriter();
      e.printStackTrace(new PrintWriter(trace));
      fault.stackTrace = trace.toString();
      fault.troubleshootHelper = e.getFaultTroubleshootHelper();
      return fault;
   }

   private static String signature(Object o) {
      try {
         return mapper.writeValueAsString(o);
      } catch (JsonProcessingException e) {
         // Falls back to String.valueOf, so the comparison then depends on the object's toString.
         return String.valueOf(o);
      }
   }
}
