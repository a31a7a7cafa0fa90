/*
 * Pairs an AD connection with the identity of the computer account it targets.
 */
package com.solbevo.daas.cloneprep.service;

public class AdComputerAccountSpec {

   public AdConfig.AdConnectionSpec adConnSpec;
   public AdComputerAccountIdentitySpec accountIdentitySpec;

}
