/*
 * A directory user with an enabled or disabled account state, logon name, display name and first
 * and last names, on top of the common and distinguished names.
 */
package com.solbevo.daas.cloneprep.service.adobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class AdUser extends AdBaseObject {
   public enum AccountState {
      ENABLED,
      DISABLED
   }

   public AccountState state;
   public String logonName;
   public String displayName;
   public String firstName;
   public String lastName;
}
