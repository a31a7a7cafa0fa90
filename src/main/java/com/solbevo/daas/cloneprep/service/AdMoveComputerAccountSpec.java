/*
 * Bundles the inputs of moveComputerAccount: a connection, the account's identity and the target
 * container path.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlOmit;

@VmodlOmit
public class AdMoveComputerAccountSpec {

   public AdConfig.AdConnectionSpec adConnSpec;
   public AdComputerAccountIdentitySpec accountIdentitySpec;
   public String containerPath;

}
