/*
 * Tests the workflow engine with hand-built tasks whose actions run lambdas. Each test adds
 * ActionLinks to a task, starts the task on a Request, and waitForEnd polls the request's
 * versioned progress until its state leaves RUNNING. The tests cover the order of pre-actions,
 * actions and post-actions, how values pass between links, share-based progress, failure, retry
 * limits, cancel, per-clone locks, and sub-tasks added while the action runs.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.action.ExecuteMultipleTasksAction;
import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.common.callbacks.ActionInParam;
import com.solbevo.daas.cloneprep.common.util.Util;
import com.solbevo.daas.cloneprep.dataobject.BaseTaskStateDo;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.CloneProgress;
import com.solbevo.daas.cloneprep.service.Fault;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import com.solbevo.daas.cloneprep.service.RequestProgress.RequestProgressState;
import com.solbevo.daas.cloneprep.service.RequestProgressListener;
import com.solbevo.daas.cloneprep.service.RequestType;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorkflowEngineTest {

   /**
    * Lets a lambda throw CPException, which Runnable would not allow.
    */
   interface Body {
      void run(ActionInParam param) throws CPException;
   }

   /** An action whose work is a lambda. */
   static class TestAction extends Action {
      final Body body;
      final int retries;
      int executions;

      TestAction(Task parent, int shares, Body body) {
         this(parent, shares, 0, body);
      }

      TestAction(Task parent, int shares, int retries, Body body) {
         super(parent);
         this.body = body;
         this.retries = retries;
         // The action's weight in the task's total shares, and so in the request's percentage.
         mSharesNum = shares;
      }

      @Override
      public void execute(ActionInParam actionParams) throws CPException {
         executions++;
         body.run(actionParams);
      }

      @Override
      public boolean isRetryRequested() {
         // Counts the run that has just ended. With retries 3 this answers true after the first,
         // second and third runs and false after the fourth; with 0 it is false after the first
         // run.
         return executions <= retries;
      }
   }

   static class Param implements ActionInParam {
      final String value;

      Param(String value) {
         this.value = value;
      }
   }

   /** A task whose links the test adds. */
   static class TestTask extends ProgressRegisterableTask {
      /**
       * Tests that add links after construction must call finish again, so that the total shares
       * include those links.
       */
      TestTask(Request request, ActionLink... links) {
         super(request);
         addActionLinks(List.of(links));
         finish();
      }

      void finish() {
         // Each call replaces the task state with a new one under a random id, then recomputes the
         // total shares from the current links.
         setTaskState(new BaseTaskStateDo(UUID.randomUUID().toString(), "TestTask"));
         getTaskState().setTotalShares(Util.getTotalShares(getActions()));
      }

      @Override
      public List<ActionLink> build() {
         return getActions();
      }
   }

   /** A clone task whose links the test adds, locked on its clone uuid. */
   static class TestCloneTask extends SingleCloneTask {
      TestCloneTask(Request request, String uuid, Body body) {
         super(request, uuid);
         // One action of 10 shares, the only link of the task.
         addActionLinks(List.of(new ActionLink(new TestAction(this, 10, body), null, null, null)));
         // The lock is keyed on the clone uuid, so a second task on the same uuid is refused while
         // this one holds it.
         setCpeInterTaskLock(LockManager.createSingleCloneCpeOperationLock(uuid, getClass()));
         setTaskState(new BaseTaskStateDo(UUID.randomUUID().toString(), "TestCloneTask"));
         getTaskState().setTotalShares(Util.getTotalShares(getActions()));
      }

      @Override
      public List<ActionLink> build() {
         return getActions();
      }
   }

   /**
    * Waits up to 10 seconds in total, waking on each new progress version or after 200, and fails
    * the test if the request is still running.
    */
   private static RequestProgress waitForEnd(Request request) {
      long deadline = System.currentTimeMillis() + 10_000;
      RequestProgress p = request.getProgress();
      while (p.state == RequestProgressState.RUNNING && System.currentTimeMillis() < deadline) {
         request.waitForVersionAbove(p.version, 200);
         p = request.getProgress();
      }
      assertFalse(p.state == RequestProgressState.RUNNING, "request did not end");
      return p;
   }

   @Test
   void linksRunInOrderHandValuesOnAndProgressReaches100() {
      Request request = new Request(RequestType.PRIME);
      List<String> trace = Collections.synchronizedList(new ArrayList<>());
      List<RequestProgress> heard = Collections.synchronizedList(new ArrayList<>());
      request.setProgressListener(new RequestProgressListener() {
         // Keeps the last percentage heard and reports it back through
         // getLastNotificationPercentage.
         int last;

         public int getNotificationPctInterval() {
            return 25;
         }

         public void onProgress(RequestProgress progress) {
            heard.add(progress);
            last = progress.overallPercentage;
         }

         public int getLastNotificationPercentage() {
            return last;
         }
      });
      // A one-slot array lets post1 pass a value to the next link's pre-action.
      String[] handOver = new String[1];
      TestTask task = new TestTask(request);
      TestAction first = new TestAction(task, 10, p -> trace.add("first"));
      TestAction second = new TestAction(task, 10, p -> trace.add("second:" + ((Param)p).value));
      // Shares of 10, 10 and 80 add up to 100, so the percentages after the first two links are 10
      // and 20.
      TestAction third = new TestAction(task, 80, p -> trace.add("third"));
      task.addActionLinks(List.of(
            new ActionLink(first, () -> { trace.add("pre1"); return null; },
                           inherit -> { trace.add("post1"); handOver[0] = "from-post1"; }, null),
            new ActionLink(second, () -> new Param(handOver[0]), inherit -> trace.add("post2"), null),
            new ActionLink(third, null, null, null)));
      // Called again so that the total shares include the three links added after construction.
      task.finish();

      request.start(List.of(task));
      RequestProgress p = waitForEnd(request);

      assertEquals(List.of("pre1", "first", "post1", "second:from-post1", "post2", "third"), trace);
      assertEquals(RequestProgressState.SUCCEEDED, p.state);
      assertEquals(100, p.overallPercentage);
      assertEquals(1, p.successCount);
      assertNull(p.fault);
      assertTrue(p.endTime >= p.startTime && p.startTime > 0);
      // One profiling line per action, each starting with the task and action names and giving a
      // time in ms.
      assertEquals(3, request.getProfiling().lines().count());
      assertTrue(request.getProfiling().startsWith("TestTask TestAction "));
      assertTrue(request.getProfiling().contains(" ms"));
      // versions at 0, 10, 20, 99 (all links done, the task not yet: a running request stays below
      // 100) and the end; the listener hears 0, 99 and the end (interval 25)
      assertEquals(5, p.version);
      assertEquals(List.of(0, 99, 100), heard.stream().map(h -> h.overallPercentage).toList());
      assertEquals(RequestProgressState.SUCCEEDED, heard.get(2).state);
      // There is no version above the last one, so the wait returns false after 50; any lower
      // version returns true.
      assertFalse(request.waitForVersionAbove(p.version, 50));
      assertTrue(request.waitForVersionAbove(p.version - 1, 50));
   }

   @Test
   void failingActionEndsChainAndRequestFailsWithItsFault() {
      Request request = new Request(RequestType.PROVISION);
      AtomicInteger laterRuns = new AtomicInteger();
      TestTask task = new TestTask(request);
      task.addActionLinks(List.of(
            new ActionLink(new TestAction(task, 10, p -> {
               throw new CPException("provider said no", Fault.FaultType.CAPACITY_PROVIDER_FAULT_FATAL);
            }), null, inherit -> laterRuns.incrementAndGet(), null),
            new ActionLink(new TestAction(task, 10, p -> laterRuns.incrementAndGet()), null, null, null)));
      task.finish();

      request.start(List.of(task));
      RequestProgress p = waitForEnd(request);

      assertEquals(0, laterRuns.get());
      assertEquals(RequestProgressState.FAILED, p.state);
      assertNotNull(p.fault);
      assertEquals(Fault.FaultType.CAPACITY_PROVIDER_FAULT_FATAL, p.fault.type);
      assertEquals("provider said no", p.fault.message);
      assertEquals(1, p.failureCount);
      assertTrue(task.isFailed());
   }

   @Test
   void retriedActionRunsAgainUpToTheLimit() {
      Request request = new Request(RequestType.POWERON);
      TestTask task = new TestTask(request);
      // fails twice, asks for retries, then succeeds
      TestAction flaky = new TestAction(task, 10, 3, p -> {
         // Reads its own execution count through the task, because the lambda cannot refer to
         // flaky while flaky is being initialised. It fails on executions 1 and 2.
         if (((TestAction)task.getActions().get(0).getAction()).executions < 3) {
            throw new CPException("busy", Fault.FaultType.RATE_LIMIT_EXCEEDED);
         }
      });
      task.addActionLinks(List.of(new ActionLink(flaky, null, null, null)));
      task.finish();
      Request request2 = new Request(RequestType.POWERON);
      TestTask task2 = new TestTask(request2);
      // Asks for 100 retries, more than the engine's Task.MAX_ACTION_RETRIES, which limits the
      // runs as asserted below.
      TestAction hopeless = new TestAction(task2, 10, 100, p -> {
         throw new CPException("still busy", Fault.FaultType.RATE_LIMIT_EXCEEDED);
      });
      task2.addActionLinks(List.of(new ActionLink(hopeless, null, null, null)));
      task2.finish();

      request.start(List.of(task));
      // Both requests run at the same time and are waited for one after the other.
      request2.start(List.of(task2));

      assertEquals(RequestProgressState.SUCCEEDED, waitForEnd(request).state);
      assertEquals(3, flaky.executions);
      assertEquals(RequestProgressState.FAILED, waitForEnd(request2).state);
      assertEquals(1 + Task.MAX_ACTION_RETRIES, hopeless.executions);
   }

   @Test
   void cancelStopsBeforeTheNextLink() throws Exception {
      Request request = new Request(RequestType.DELETE);
      CountDownLatch running = new CountDownLatch(1);
      CountDownLatch release = new CountDownLatch(1);
      AtomicInteger laterRuns = new AtomicInteger();
      TestTask task = new TestTask(request);
      task.addActionLinks(List.of(
            new ActionLink(new TestAction(task, 10, p -> {
               running.countDown();
               try {
                  release.await(5, TimeUnit.SECONDS);
               } catch (InterruptedException e) {
                  throw new CPException(e);
               }
            }), null, null, null),
            new ActionLink(new TestAction(task, 10, p -> laterRuns.incrementAndGet()), null, null, null)));
      task.finish();

      request.start(List.of(task));
      // Waits until the first action is inside its body, so the cancel arrives while a link is
      // running.
      assertTrue(running.await(5, TimeUnit.SECONDS));
      // the cancel answers once the running link ended and the task stopped
      CompletableFuture<RequestProgress> cancel = CompletableFuture.supplyAsync(request::cancel);
      // The action is released only once the request is flagged cancelled, so the task sees the
      // flag before the next link starts.
      while (!request.isCancelled()) {
         Thread.sleep(10);
      }
      release.countDown();

      assertEquals(RequestProgressState.CANCELLED, cancel.get(5, TimeUnit.SECONDS).state);
      assertEquals(0, laterRuns.get());
      // a request that ended before the cancel keeps its end state
      Request ended = new Request(RequestType.DELETE);
      TestTask done = new TestTask(ended);
      // A task with no links succeeds at once.
      ended.start(List.of(done));
      waitForEnd(ended);
      // Cancelling a request that has already ended returns its progress with the end state
      // unchanged.
      assertEquals(RequestProgressState.SUCCEEDED, ended.cancel().state);
   }

   @Test
   void secondTaskOnALockedCloneIsRefused() throws Exception {
      String uuid = UUID.randomUUID().toString();
      CountDownLatch running = new CountDownLatch(1);
      CountDownLatch release = new CountDownLatch(1);
      AtomicInteger secondRuns = new AtomicInteger();
      Request first = new Request(RequestType.POWEROFF);
      TestCloneTask holder = new TestCloneTask(first, uuid, p -> {
         running.countDown();
         try {
            release.await(5, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            throw new CPException(e);
         }
      });
      first.start(List.of(holder));
      assertTrue(running.await(5, TimeUnit.SECONDS));
      // The lock is held from the moment the holder's action starts running.
      assertTrue(LockManager.isCloneLocked(uuid));

      Request second = new Request(RequestType.POWERON);
      TestCloneTask refused = new TestCloneTask(second, uuid, p -> secondRuns.incrementAndGet());
      second.start(List.of(refused));
      // The second request has already ended, refused, while the first is still blocked.
      RequestProgress p = waitForEnd(second);
      release.countDown();

      assertEquals(RequestProgressState.FAILED, p.state);
      assertEquals(0, secondRuns.get());
      assertEquals(Fault.FaultType.INVALID_STATE, p.fault.type);
      assertEquals(1, p.cloneProgress.length);
      assertEquals(uuid, p.cloneProgress[0].cloneUUID);
      assertEquals(CloneProgress.CloneProgressState.FAILED, p.cloneProgress[0].status);
      assertNotNull(p.cloneProgress[0].fault);
      assertEquals(RequestProgressState.SUCCEEDED, waitForEnd(first).state);
      // The lock is released once the holder's task ends.
      assertFalse(LockManager.isCloneLocked(uuid));
   }

   @Test
   void subTasksRunIncludingThoseAddedAtRunTimeAndFailOnlyAsTheySay() {
      Request request = new Request(RequestType.RESYNC);
      AtomicInteger runs = new AtomicInteger();
      TestTask parent = new TestTask(request);
      String uuidA = UUID.randomUUID().toString();
      String uuidB = UUID.randomUUID().toString();
      // The multi-task action starts with a single NoOpTask; the clone tasks are added later.
      ExecuteMultipleTasksAction multi = new ExecuteMultipleTasksAction(parent,
            new Task[] {new NoOpTask(request)}, null);
      // added by a post-action before the action runs
      TestAction before = new TestAction(parent, 5, p -> runs.incrementAndGet());
      // this clone task adds another one while the action runs
      TestCloneTask adder = new TestCloneTask(request, uuidA, p -> {
         runs.incrementAndGet();
         // A sub-task added while the multi-task action is running also gets run.
         multi.addTask(new TestCloneTask(request, uuidB, q -> runs.incrementAndGet()));
      });
      parent.addActionLinks(List.of(
            new ActionLink(before, null, inherit -> multi.addTask(adder), null),
            new ActionLink(multi, null, null, null)));
      parent.finish();

      request.start(List.of(parent));
      RequestProgress p = waitForEnd(request);

      assertEquals(RequestProgressState.SUCCEEDED, p.state);
      assertEquals(3, runs.get());
      // the added tasks' shares grow the action's and the parent's
      assertEquals(5 + 1 + 10 + 10, parent.getTotalShares());
      // Only the two clone tasks appear in cloneProgress and in successCount; the NoOpTask is
      // counted in neither.
      assertEquals(2, p.cloneProgress.length);
      assertEquals(2, p.successCount);
      for (CloneProgress clone : p.cloneProgress) {
         assertEquals(CloneProgress.CloneProgressState.SUCCEEDED, clone.status);
         assertEquals(100, clone.percentage);
      }

      // one failing sub-task of two: the others still run, the action and the request fail
      Request failing = new Request(RequestType.POWEROFF);
      TestTask parent2 = new TestTask(failing);
      AtomicInteger okRuns = new AtomicInteger();
      // The first sub-task still runs while the second fails. The action and the request fail with
      // the second sub-task's fault, and the counts show one success and one failure.
      ExecuteMultipleTasksAction multi2 = new ExecuteMultipleTasksAction(parent2, new Task[] {
            new TestCloneTask(failing, UUID.randomUUID().toString(), q -> okRuns.incrementAndGet()),
            new TestCloneTask(failing, UUID.randomUUID().toString(), q -> {
               throw new CPException("clone gone", Fault.FaultType.ENTITY_NOT_FOUND);
            })}, null);
      parent2.addActionLinks(List.of(new ActionLink(multi2, null, null, null)));
      parent2.finish();
      failing.start(List.of(parent2));
      RequestProgress p2 = waitForEnd(failing);

      assertEquals(RequestProgressState.FAILED, p2.state);
      assertEquals(Fault.FaultType.ENTITY_NOT_FOUND, p2.fault.type);
      assertEquals(1, okRuns.get());
      assertEquals(1, p2.successCount);
      assertEquals(1, p2.failureCount);
   }
}
