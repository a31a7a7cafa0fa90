/*
 * Enforces one running operation per key across all tasks in the process through a shared static
 * map. Factories build a lock for a clone or an internal template, Task.execute acquires it before
 * its first link and releases it afterwards, and isCloneLocked checks the same key space.
 */
package com.solbevo.daas.cloneprep.workflowengine;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.service.Fault;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Allows one running operation per clone uuid and per internal-template uuid. A task holds its
 * InterTaskLock while it runs; a second task asking for a held key is refused.
 */
public class LockManager {
   /**
    * A ConcurrentHashMap, so putIfAbsent and remove(key, value) are atomic across task threads.
    */
   private static final Map<String, InterTaskLock> heldLocks = new ConcurrentHashMap<>();

   private LockManager() {
   }

   public static InterTaskLock createSingleCloneCpeOperationLock(String cloneUuid, Class<?> taskClass) {
      // The "clone:" and "it:" prefixes keep clone and internal-template uuids in separate key
      // spaces; isCloneLocked must build the key the same way.
      return new InterTaskLock("clone:" + cloneUuid, "clone " + cloneUuid, taskClass);
   }

   public static InterTaskLock createInternalTemplateCpeOperationLock(String itMachineUuid,
                                                                      Class<?> taskClass) {
      return new InterTaskLock("it:" + itMachineUuid, "internal template " + itMachineUuid, taskClass);
   }

   /**
    * @return true when an operation holds the lock of the given clone uuid.
    */
   public static boolean isCloneLocked(String cloneUuid) {
      return heldLocks.containsKey("clone:" + cloneUuid);
   }

   /**
    * The lock of one key, taken by Task.execute and released when the task ends.
    */
   public static class InterTaskLock {
      private final String key;
      private final String description;
      private final Class<?> taskClass;

      InterTaskLock(String key, String description, Class<?> taskClass) {
         this.key = key;
         this.description = description;
         this.taskClass = taskClass;
      }

      /**
       * @throws CPException when another operation holds the same key.
       */
      public void acquire() throws CPException {
         // putIfAbsent returns the current holder or null. The same object may acquire again, but
         // a distinct lock object with the same key is refused even from the same task class.
         InterTaskLock holder = heldLocks.putIfAbsent(key, this);
         if (holder != null && holder != this) {
            throw new CPException("Another operation (" + holder.taskClass.getSimpleName()
                  + ") is running on " + description + "; " + taskClass.getSimpleName()
                  + " was not run", Fault.FaultType.INVALID_STATE);
         }
      }

      public void release() {
         // The key is removed only when this object holds it, so a release from a lock that never
         // got the key leaves the holder's entry in place.
         heldLocks.remove(key, this);
      }

      @Override
      public String toString() {
         return key + " (" + taskClass.getSimpleName() + ")";
      }
   }
}
