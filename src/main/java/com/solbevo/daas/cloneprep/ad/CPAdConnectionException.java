/*
 * Checked exception for Active Directory connection failures; it adds nothing to
 * CPConnectionException but a fault type, which every thrower has to pass.
 */
package com.solbevo.daas.cloneprep.ad;

import com.solbevo.daas.cloneprep.common.CPConnectionException;
import com.solbevo.daas.cloneprep.service.Fault;

/**
 * No domain controller could be reached, or the controller refused the bind. The detail names the
 * controllers tried (the domain when there was no password to bind with). FaultUtil maps it to
 * AdFault.
 */
public class CPAdConnectionException extends CPConnectionException {
   private static final long serialVersionUID = 2291538867318960125L;

   public CPAdConnectionException(String message, String detail, Fault.FaultType faultType,
                                  Throwable cause) {
      super(message, detail, cause);
      // No default here, unlike CPAdsException: a null faultType is handed to setFaultType as it
      // is.
      setFaultType(faultType);
   }
}
