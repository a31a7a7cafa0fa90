package com.solbevo.daas.cloneprep.service;

/**
 * Holds the arguments of AdService.resetComputerAccount, with the name inside accountIdentitySpec.
 */
public class AdResetComputerAccountSpec {
   public AdConfig.AdConnectionSpec adConnSpec;
   public AdComputerAccountIdentitySpec accountIdentitySpec;
   public String containerPath;
   public String password;

   // Computer description to be set in Active Directory:
   public String description;

}
