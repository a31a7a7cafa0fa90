/*
 * Names one computer account and flags whether it belongs to a Linux VM.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class AdComputerAccountIdentitySpec {

   public String accountName;
   public boolean isLinuxVm;

}
