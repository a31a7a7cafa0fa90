/*
 * Checked exception for failed directory operations that always sets a fault type: AD_FAULT_FATAL
 * when the thrower names none, else the one passed.
 */
package com.solbevo.daas.cloneprep.ad;

import com.solbevo.daas.cloneprep.common.CPException;
import com.solbevo.daas.cloneprep.service.Fault;

/**
 * A directory operation on a reachable domain controller failed. FaultUtil maps it to AdFault.
 */
public class CPAdsException extends CPException {
   private static final long serialVersionUID = 4015632871958276340L;

   public CPAdsException(String message, Throwable cause) {
      super(message, cause);
      // The default that CPAdsEntryNotFoundException also ends up with.
      setFaultType(Fault.FaultType.AD_FAULT_FATAL);
   }

   public CPAdsException(String message, Fault.FaultType faultType, Throwable cause) {
      super(message, cause);
      setFaultType(faultType);
   }
}
