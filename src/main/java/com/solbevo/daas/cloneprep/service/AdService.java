/*
 * Declares the operations on Active Directory computer accounts, groups, users, health and sites.
 * Apart from the lifecycle methods and the password and name helpers, each call takes its own
 * AdConnectionSpec, so connection details travel with every request instead of being held by the
 * service. initialize, with or without an AdServiceInitSpec, sits beside isInitialized and
 * shutdown. The interface itself does not enforce any order among these calls.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlService;
import com.solbevo.daas.cloneprep.service.adobject.AdGroup;
import com.solbevo.daas.cloneprep.service.adobject.AdHealth;
import com.solbevo.daas.cloneprep.service.adobject.AdSites;
import com.solbevo.daas.cloneprep.service.adobject.AdUserList;

@VmodlService(type = "AD")
public interface AdService {
   public void initialize() throws InitializationFault;

   public void initialize(AdServiceInitSpec initSpec) throws InitializationFault;

   public boolean isInitialized();

   public void shutdown();

   public void validateAdConnection(AdConfig.AdConnectionSpec adConnSpec, String accountName) throws AdFault;

   public String resetComputerAccountPassword(AdConfig.AdConnectionSpec adConnSpec, String accountName,
         String containerPath) throws AdFault;

   public String createComputerAccount(AdConfig.AdConnectionSpec adConnSpec, String accountName, String containerPath,
         String password, String description) throws AdFault;

   /**
    * AdEntryNotFoundFault is a subclass of AdFault, so a caller that wants to handle it separately
    * must catch it before AdFault; the reverse order fails to compile.
    */
   public String moveComputerAccount(AdConfig.AdConnectionSpec adConnSpec, String accountName, String containerPath)
         throws AdEntryNotFoundFault, AdFault;

   /**
    * Two-argument form with no preserve flag; the overload below takes that choice explicitly.
    */
   @Deprecated
   public void deleteComputerAccount(AdConfig.AdConnectionSpec adConnSpec, String accountName) throws AdFault;

   public void deleteComputerAccount(AdConfig.AdConnectionSpec adConnSpec, String accountName, boolean preserve)
         throws AdFault;

   public String resetComputerAccount(AdConfig.AdConnectionSpec adConnSpec, String accountName, String containerPath,
         String password, String description) throws AdFault;

   public boolean computerAccountExists(AdConfig.AdConnectionSpec adConnSpec, String accountName, String containerPath)
         throws AdFault;

   public String getComputerAccountContainer(AdConfig.AdConnectionSpec adConnSpec, String accountName)
         throws AdFault;

   public String generateComputerAccountDomainPassword();

   /**
    * The flag matches AdComputerAccountIdentitySpec.isLinuxVm, so a caller holding that spec can
    * pass its value straight through.
    */
   public String generateComputerAccountDomainPassword(boolean isLinuxVm);

   /**
    * Checks only a name: it takes no connection and declares no fault.
    */
   public boolean validateComputerAccountName(String name);

   public AdGroup getGroupMembership(AdGroupSpec spec) throws AdFault;

   public AdUserList getAdUsersInfo(AdUsersSpec adUsersSpec) throws AdFault;

   public AdHealth getAdHealth(AdConfig.AdConnectionSpec adConnSpec, String domainName) throws AdFault;

   public AdSites getAdSites(AdConfig.AdConnectionSpec connSpec)  throws AdFault;

}
