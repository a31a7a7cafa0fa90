/*
 * Carries a connection, one account's identity and a password string for that account.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class AdResetComputerAccountPasswordSpec {
   public AdConfig.AdConnectionSpec adConnSpec;
   public AdComputerAccountIdentitySpec accountIdentitySpec;
   public String password;

}
