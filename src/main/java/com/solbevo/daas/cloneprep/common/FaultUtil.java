package com.solbevo.daas.cloneprep.common;

import com.solbevo.daas.cloneprep.ad.CPAdConnectionException;
import com.solbevo.daas.cloneprep.ad.CPAdsEntryNotFoundException;
import com.solbevo.daas.cloneprep.ad.CPAdsException;
import com.solbevo.daas.cloneprep.service.AdEntryNotFoundFault;
import com.solbevo.daas.cloneprep.service.AdFault;
import com.solbevo.daas.cloneprep.service.CertificateFault;
import com.solbevo.daas.cloneprep.service.ClonePrepFault;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidProgressListenerFault;
import com.solbevo.daas.cloneprep.service.ClonePrepProgressTimeoutFault;
import com.solbevo.daas.cloneprep.service.EntityNotFound;
import com.solbevo.daas.cloneprep.service.InitializationFault;
import com.solbevo.daas.cloneprep.service.UnexpectedFault;
import com.solbevo.daas.cloneprep.service.VcFault;

/**
 * Maps internal exceptions to the ClonePrepFault types exposed by the service.
 */
public class FaultUtil {

   /**
    * Converts a Throwable to ClonePrepFault.
    *
    * @param message error message for the fault.
    * @param t       Throwable to convert to Fault.
    * @return a CloneprepFault. Returns the fault itself if it is a CloneprepFault.
    */
   public static ClonePrepFault toCPFault(String message, Throwable t) {
      // The instanceof chain is first-match-wins, so any subtype must be tested before a supertype
      // that appears later in the chain.
      if (t instanceof ClonePrepFault) {
         // Existing faults are returned as-is, and the message argument is ignored for them.
         return (ClonePrepFault)t;
      } else if (t instanceof CPInvalidParameterException) {
         // Parameter-style faults take t.getMessage() and drop both the message argument and the
         // cause.
         return new ClonePrepInvalidParamFault(t.getMessage());
      } else if (t instanceof CPAssertException || t instanceof CPInternalErrorException) {
         return new UnexpectedFault(message, t);
      } else if (t instanceof CPRuntimeException) {
         return new UnexpectedFault(message, t);
      } else if (t instanceof CPAdsException || t instanceof CPAdConnectionException) {
         return new AdFault(message, t);
      } else if (t instanceof CPConfigurationException) {
         return new ClonePrepInvalidParamFault(t.getMessage());
      } else if (t instanceof CPContextAlreadyInitializedException) {
         return new InitializationFault(message);
      } else if (t instanceof CPEntityNotFoundException) {
         return new EntityNotFound(t.getMessage(), t);
      } else if (t instanceof CPInvalidCloneUuidException
              || t instanceof CPInvalidDatastoreException
              || t instanceof CPInvalidParentVmException
      ) {
         return new ClonePrepInvalidParamFault(t.getMessage());
      } else if (t instanceof CPInvalidProgressListenerException) {
         return new ClonePrepInvalidProgressListenerFault(t.getMessage());
      } else if (t instanceof CPVcConfigurationException || t instanceof CPVcVersionException) {
         return new ClonePrepInvalidParamFault(t.getMessage());
      } else if (t instanceof CPVcInvalidCertificateException) {
         return new CertificateFault(message, t);
      } else if (t instanceof CPVcConnectionException || t instanceof CPVcUnexpectedResultException) {
         return new VcFault(message, t);
      } else if (t instanceof CPVcTaskTimedOutException) {
         // Timeouts keep only t.getMessage() and carry no cause.
         return new ClonePrepProgressTimeoutFault(t.getMessage());
      } else if (t instanceof CPVcException) {
         return new VcFault(message, t);
      } else if (t instanceof CPVcSubsystemException) {
         return new VcFault(message, t);
      } else if (t instanceof CPVirtualDiskException) {
         return new UnexpectedFault(message, t);
      }

      // Anything unmatched, including null t, becomes an UnexpectedFault.
      return new UnexpectedFault(message, t);
   }

   /**
    * Converts a Throwable to ClonePrepFault.
    *
    * @param t Throwable to convert to ClonePrepFault.
    * @return a ClonePrepFault. Returns the original fault type if it is an CloneprepFault.
    */
   public static ClonePrepFault toCPFault(Throwable t) {
      // Throws NullPointerException for a null t. The message may be null when t has none.
      return toCPFault(t.getMessage(), t);
   }

   /**
    * Converts a Throwable to AdFault.
    *
    * @param message error message for the fault.
    * @param t       Throwable to convert to Fault.
    * @return a AdFault. Returns the fault itself if it is a AdFault.
    */
   public static AdFault toAdFault(String message, Throwable t) {
      // Tested before the AdFault check, so an entry-not-found exception always maps to
      // AdEntryNotFoundFault.
      if (t instanceof CPAdsEntryNotFoundException) {
         return new AdEntryNotFoundFault(message, t);
      } else if (t instanceof AdFault) {
         return (AdFault)t;
      }
      return new AdFault(message, t);
   }

   /**
    * Converts a Throwable to AdFault.
    *
    * @param t Throwable to convert to AdFault.
    * @return a AdFault. Returns the original fault type if it is an AdFault.
    */
   public static AdFault toAdFault(Throwable t) {
      // Throws NullPointerException for a null t.
      return toAdFault(t.getMessage(), t);
   }

   /**
    * Converts a Throwable to InitializationFault.
    *
    * @param message error message for the fault.
    * @param t Throwable to convert to Fault.
    * @return a InitializationFault. Returns the fault itself if it is a InitializationFault.
    */
   public static InitializationFault toInitializationFault(String message, Throwable t) {
      // An existing InitializationFault is returned unchanged, and the message argument is
      // ignored.
      if (t instanceof InitializationFault) {
         return (InitializationFault)t;
      }

      return new InitializationFault(message, t);
   }

   /**
    * Converts a Throwable to InitializationFault.
    *
    * @param t Throwable to convert to InitializationFault.
    * @return a InitializationFault. Returns the original fault type if it is an InitializationFault.
    */
   public static InitializationFault toInitializationFault(Throwable t) {
      // Throws NullPointerException for a null t.
      return toInitializationFault(t.getMessage(), t);
   }
}
