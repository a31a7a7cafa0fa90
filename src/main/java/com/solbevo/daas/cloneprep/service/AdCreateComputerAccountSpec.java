package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class AdCreateComputerAccountSpec {
   public AdConfig.AdConnectionSpec adConnSpec;
   public AdComputerAccountIdentitySpec accountIdentitySpec;
   /**
    * Password for the new account, separate from the connection password in adConnSpec.
    */
   public String password;

   // Computer description to be set in Active Directory:
   public String description;

}
