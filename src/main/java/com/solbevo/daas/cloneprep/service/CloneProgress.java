package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOptional;

/**
 * CloneProgress represents the current state of the clone creation, which is returned
 * from the RequestProgress object obtained from a provision operation.
 */
@VmodlDataClass
public class CloneProgress {
   public static enum CloneProgressState {
      /*
       * Given thread pool processing task of this clone
       */
      QUEUED,

      /*
       * Running the clone operations
       */
      RUNNING,

      /*
       * Running the customization actions for the clone
       */
      CUSTOMIZING,

      /**
       * Everything succeeded.
       */
      SUCCEEDED,

      /**
       * One or more customization actions failed - e.g. Machine registration fails.
       */
      FAILED,

      /**
       * Given request cancelled.
       */
      CANCELLED,
   }

   /**
    * Only one of the four context fields below is populated for a given operation, so readers must
    * handle null in the others. ResyncCloneContext carries the same fields as
    * ProvisionCloneContext, while RefreshCloneContext holds only AD data.
    */
   public static class CloneContext {

      public static class Network {
         public String name;
         public String nwMoid;
         public String mac;
      }

      /**
       * Shared by the provision, resync and refresh contexts. Either field may be absent when AD
       * operations are done out of band.
       */
      public static class AdContext {
         /**
          * The preferred DC where the clone vm needs to be registered with AD.
          */
         public String preferredDcName;

         /**
          * Stores the password of the machine.
          */
         public String machinePassword;
      }

      /**
       * Clone creation state of a provision operation.
       */
      public static class ProvisionCloneContext {
         /**
          * cloneMoid of the VM
          */
         public String moid;

         /**
          * Network info of the clone
          */
         public Network[] networks;

         /**
          * Captures data about AD operation
          */
         public AdContext adContext;

         public String snapshotId;
      }

      /**
       * Finalize specific structures.
       */
      public static class FinalizeCloneContext {
         public String snapshotId;
      }

      public static class ResyncCloneContext {
         /**
          * cloneMoid of the VM
          */
         public String moid;

         /**
          * Network info of the clone
          */
         public Network[] networks;

         /**
          * Captures data about AD operation
          */
         public AdContext adContext;

         public String snapshotId;
      }

      public static class RefreshCloneContext {
         /**
          * Captures data about AD operation
          */
         public AdContext adContext;
      }

      /**
       * One of the attributes below is populated - the right one depending on the operation.
       */
      public ProvisionCloneContext provisionCloneCxt;
      public FinalizeCloneContext finalizeCloneCxt;
      public ResyncCloneContext resyncCloneContext;
      public RefreshCloneContext refreshCloneContext;
   }

   public String cloneUUID;
   public CloneProgressState status;
   public int percentage;
   /**
    * A primitive int, so an object that was never updated reads 0 here, not null.
    */
   public int lastUpdatedVersion;

   /**
    * Marked optional, so readers must allow null here whatever the status.
    */
   @VmodlOptional
   public Fault fault;

   public CloneContext cloneContext;
}
