/*
 * Creates, re-keys and removes Active Directory computer accounts. Each public operation calls
 * connect, which tries the configured domain controllers in order and records the one that
 * accepted the bind in connectedController. The operation works on that LdapContext and always
 * closes it in a finally block. Lookups go through findComputerAccount, which searches the whole
 * domain by sAMAccountName. Naming errors are mapped to CPAdsException or CPAdConnectionException
 * fault types by toCPException.
 */
package com.solbevo.daas.cloneprep.ad;

import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.service.Fault;

import javax.naming.AuthenticationException;
import javax.naming.AuthenticationNotSupportedException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.PartialResultException;
import javax.naming.ServiceUnavailableException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SchemaViolationException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.BasicControl;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Computer-account work in Active Directory over LDAP (JNDI). Each operation binds to the first
 * domain controller of the connection spec that answers (simple bind as userName@fqdn unless the
 * user name is already a UPN, DOMAIN\\user or a DN), does its work and closes the connection;
 * getConnectedController() then names the controller that served it.
 *
 * A domain controller entry is a host name, host:port, or an ldap:// or ldaps:// URL. AD accepts
 * the unicodePwd attribute only over an encrypted connection, so real domains are given ldaps://
 * entries (or port 636).
 */
public class AdOperation {

   private static final CPLogger logger = new CPLogger(AdOperation.class);

   /** Length of every generated computer-account password. */
   public static final int COMPUTER_PASSWORD_LENGTH = 32;
   /**
    * The character classes are both the pools that each supply one guaranteed character and,
    * joined, the alphabet for the remaining positions.
    */
   static final String UPPER_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
   static final String LOWER_CASE = "abcdefghijklmnopqrstuvwxyz";
   static final String DIGITS = "0123456789";
   /** ASCII punctuation without quotes, backslash, backtick, ampersand and angle brackets. */
   static final String SYMBOLS = "!#$%()*+,-./:;=?@[]^_{|}~";

   /** userAccountControl of a workstation trust account (a domain member computer). */
   private static final String UAC_WORKSTATION_TRUST_ACCOUNT = "4096";
   /** LDAP_SERVER_TREE_DELETE_OID: removes the account with the child objects Windows adds to it. */
   private static final String TREE_DELETE_CONTROL_OID = "1.2.840.113556.1.4.805";
   /**
    * Passed as the JNDI LDAP connect and read timeout properties, both in milliseconds.
    */
   private static final String CONNECT_TIMEOUT_MS = "5000";
   private static final String READ_TIMEOUT_MS = "30000";

   /**
    * One generator shared by every password generated in the process.
    */
   private static final SecureRandom random = new SecureRandom();

   private final AdConfig.AdConnectionSpec adConnSpec;
   /**
    * Overwritten by every successful connect and read by log messages and toCPException, so it
    * always names the controller of the most recent bind.
    */
   private String connectedController;

   public AdOperation(AdConfig.AdConnectionSpec adConnSpec) {
      this.adConnSpec = adConnSpec;
   }

   /**
    * @return host name of the domain controller that served the last operation, null before one.
    */
   public String getConnectedController() {
      return connectedController;
   }

   /**
    * Creates the computer account computerName (sAMAccountName computerName$) in containerPath,
    * a DN relative to the domain (e.g. CN=Computers) or a full DN within it.
    */
   public void createComputerAccount(String computerName, String containerPath, String description,
                                     String password) throws CPAdsException, CPAdConnectionException {
      LdapContext ctx = connect();
      try {
         // The duplicate check spans the whole domain, so an account with the same name in any
         // other container also blocks creation.
         if (findComputerAccount(ctx, computerName) != null) {
            throw new CPAdsException("Computer account " + computerName + " already exists in domain "
                  + adConnSpec.adConnId.fqdn, Fault.FaultType.AD_FAULT_CONSTRAINT_VIOLATION, null);
         }
         LdapName dn = getContainerDn(containerPath);
         // Rdn escapes the value. For fqdn corp.example.com, container CN=Computers and name PC01,
         // the DN becomes CN=PC01,CN=Computers,DC=corp,DC=example,DC=com.
         dn.add(new Rdn("CN", computerName));

         // The true flag makes attribute IDs case-insensitive.
         Attributes attrs = new BasicAttributes(true);
         Attribute objectClass = new BasicAttribute("objectClass");
         for (String oc : new String[] {"top", "person", "organizationalPerson", "user", "computer"}) {
            objectClass.add(oc);
         }
         attrs.put(objectClass);
         attrs.put("cn", computerName);
         attrs.put("sAMAccountName", computerName + "$");
         // Sets the account type at creation, together with the initial password below.
         attrs.put("userAccountControl", UAC_WORKSTATION_TRUST_ACCOUNT);
         if (description != null && !description.isEmpty()) {
            attrs.put("description", description);
         }
         attrs.put("unicodePwd", encodePassword(password));
         // The returned context is closed at once, because nothing further is done with the new
         // entry.
         ctx.createSubcontext(dn, attrs).close();
         logger.info("Created computer account {} on {}", dn, connectedController);
      } catch (NameNotFoundException e) {
         throw new CPAdsException("Container " + containerPath + " not found in domain "
               + adConnSpec.adConnId.fqdn, e);
      } catch (NamingException e) {
         throw toCPException("Failed to create computer account " + computerName, e);
      } finally {
         // connect threw before the try if it failed, so ctx is never null here.
         close(ctx);
      }
   }

   /**
    * Sets a new password on the existing computer account computerName.
    */
   public void resetComputerAccountPassword(String computerName, String password)
         throws CPAdsException, CPAdConnectionException {
      LdapContext ctx = connect();
      try {
         String dn = getExistingComputerAccount(ctx, computerName);
         // A single REPLACE modification sets the new unicodePwd value; the old password is not
         // sent.
         ctx.modifyAttributes(new LdapName(dn), new ModificationItem[] {new ModificationItem(
               DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("unicodePwd", encodePassword(password)))});
         logger.info("Reset the password of computer account {} on {}", dn, connectedController);
      } catch (NamingException e) {
         throw toCPException("Failed to reset computer account " + computerName, e);
      } finally {
         close(ctx);
      }
   }

   /**
    * Removes the computer account computerName, with any child objects it holds.
    */
   public void deleteComputerAccount(String computerName) throws CPAdsException, CPAdConnectionException {
      LdapContext ctx = connect();
      try {
         String dn = getExistingComputerAccount(ctx, computerName);
         // The request control stays on this context for the destroy that follows. The context is
         // closed afterwards, so it does not affect any other request.
         ctx.setRequestControls(new Control[] {new BasicControl(TREE_DELETE_CONTROL_OID, false, null)});
         ctx.destroySubcontext(new LdapName(dn));
         logger.info("Removed computer account {} on {}", dn, connectedController);
      } catch (NamingException e) {
         throw toCPException("Failed to remove computer account " + computerName, e);
      } finally {
         close(ctx);
      }
   }

   /**
    * Makes a fresh random password: COMPUTER_PASSWORD_LENGTH characters with at least one upper
    * case letter, one lower case letter and one digit, and for Windows also at least one of
    * SYMBOLS. A Linux guest gets letters and digits only, so the password needs no quoting in its
    * shell and configuration files.
    */
   public static String generateComputerAccountDomainPassword(boolean isLinux) {
      // For Linux, three classes give a 62-character alphabet. For Windows, the 25 symbols raise
      // it to 87.
      List<String> classes = new ArrayList<>(List.of(UPPER_CASE, LOWER_CASE, DIGITS));
      if (!isLinux) {
         classes.add(SYMBOLS);
      }
      String alphabet = String.join("", classes);
      char[] password = new char[COMPUTER_PASSWORD_LENGTH];
      for (int i = 0; i < password.length; i++) {
         // The first characters take one of each class; the shuffle below moves them anywhere.
         String from = i < classes.size() ? classes.get(i) : alphabet;
         password[i] = from.charAt(random.nextInt(from.length()));
      }
      // Fisher–Yates shuffle: j is drawn from 0 to i inclusive, so every order is equally likely
      // and the guaranteed characters end up at random positions.
      for (int i = password.length - 1; i > 0; i--) {
         int j = random.nextInt(i + 1);
         char c = password[i];
         password[i] = password[j];
         password[j] = c;
      }
      return new String(password);
   }

   /**
    * @return the domain's base DN: corp.example.com gives DC=corp,DC=example,DC=com.
    */
   private static String getBaseDn(String fqdn) {
      StringBuilder dn = new StringBuilder();
      // Empty labels are dropped, so a trailing dot as in corp.example.com. gives the same base DN
      // as without it.
      for (String label : fqdn.trim().split("\\.")) {
         if (!label.isEmpty()) {
            dn.append(dn.length() == 0 ? "" : ",").append("DC=").append(Rdn.escapeValue(label));
         }
      }
      return dn.toString();
   }

   private LdapName getContainerDn(String containerPath) throws InvalidNameException {
      LdapName baseDn = new LdapName(getBaseDn(adConnSpec.adConnId.fqdn));
      // A null or blank path puts the account directly under the domain root.
      if (containerPath == null || containerPath.isBlank()) {
         return baseDn;
      }
      LdapName container = new LdapName(containerPath);
      // LdapName indexes from the right, so startsWith tests for the base DN as a suffix.
      if (container.startsWith(baseDn.getRdns())) {
         return container;
      }
      // Index 0 is the rightmost RDN, so this adds the base DN at the right end. For example,
      // OU=VDI becomes OU=VDI,DC=corp,DC=example,DC=com, while a path that already ends in the
      // base DN is kept unchanged.
      container.addAll(0, baseDn);
      return container;
   }

   private String getExistingComputerAccount(DirContext ctx, String computerName)
         throws NamingException, CPAdsEntryNotFoundException {
      // Turns a missing account into CPAdsEntryNotFoundException, which both reset and delete rely
      // on.
      String dn = findComputerAccount(ctx, computerName);
      if (dn == null) {
         throw new CPAdsEntryNotFoundException("Computer account " + computerName + " not found in domain "
               + adConnSpec.adConnId.fqdn);
      }
      return dn;
   }

   /**
    * @return DN of the computer whose sAMAccountName is computerName$, null if there is none.
    */
   private String findComputerAccount(DirContext ctx, String computerName) throws NamingException {
      SearchControls controls = new SearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      // An empty attribute list asks for no attributes; only the entry's DN is needed.
      controls.setReturningAttributes(new String[0]);
      NamingEnumeration<SearchResult> results = ctx.search(getBaseDn(adConnSpec.adConnId.fqdn),
            "(&(objectClass=computer)(sAMAccountName={0}))", new Object[] {computerName + "$"}, controls);
      try {
         // Only the first match is used; any further entries with the same sAMAccountName are not
         // read.
         return results.hasMore() ? results.next().getNameInNamespace() : null;
      } catch (PartialResultException e) {
         // AD answers a search from the domain root with referrals, which are ignored.
         return null;
      } finally {
         // Closed in every case, including after a referral exception.
         results.close();
      }
   }

   /**
    * Binds to the domain controllers in turn; the first that answers serves the operation.
    */
   private LdapContext connect() throws CPAdConnectionException {
      AdConfig.AdConnectionId connId = adConnSpec.adConnId;
      if (adConnSpec.password == null || adConnSpec.password.isEmpty()) {
         // An empty password would make the simple bind anonymous.
         throw new CPAdConnectionException("No password for AD user " + connId.userName, connId.fqdn,
               Fault.FaultType.AD_FAULT_AUTHENTICATION, null);
      }
      String[] controllers = connId.domainControllers != null && connId.domainControllers.length > 0
            ? connId.domainControllers : new String[] {connId.fqdn};   // the domain name resolves to its DCs
      String principal = connId.userName.contains("@") || connId.userName.contains("\\")
            || connId.userName.contains("=") ? connId.userName : connId.userName + "@" + connId.fqdn;
      NamingException lastFailure = null;
      for (String controller : controllers) {
         String url = controller.contains("://") ? controller : "ldap://" + controller;
         Hashtable<String, String> env = new Hashtable<>();
         env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
         env.put(Context.PROVIDER_URL, url);
         env.put(Context.SECURITY_AUTHENTICATION, "simple");
         env.put(Context.SECURITY_PRINCIPAL, principal);
         env.put(Context.SECURITY_CREDENTIALS, adConnSpec.password);
         // Referrals are ignored rather than followed, which is why searches from the domain root
         // can end in PartialResultException.
         env.put(Context.REFERRAL, "ignore");
         env.put("com.sun.jndi.ldap.connect.timeout", CONNECT_TIMEOUT_MS);
         env.put("com.sun.jndi.ldap.read.timeout", READ_TIMEOUT_MS);
         try {
            // Constructing the context performs the simple bind, so a wrong password or an
            // unreachable host surfaces here.
            LdapContext ctx = new InitialLdapContext(env, null);
            connectedController = hostOf(url, controller);
            logger.debug("Bound to domain controller {} as {}", url, principal);
            return ctx;
         } catch (AuthenticationException | AuthenticationNotSupportedException e) {
            throw new CPAdConnectionException("Domain controller " + controller + " refused the bind of "
                  + principal, controller, Fault.FaultType.AD_FAULT_AUTHENTICATION, e);
         } catch (NamingException e) {
            logger.warn("Domain controller {} unreachable: {}", url, e.toString());
            lastFailure = e;
         }
      }
      // Reached only when every controller failed for a reason other than authentication. The
      // fault is marked retryable and the last failure is attached.
      throw new CPAdConnectionException("No domain controller of " + connId.fqdn + " reachable",
            String.join(",", controllers), Fault.FaultType.AD_FAULT_RETRYABLE, lastFailure);
   }

   private static String hostOf(String url, String controller) {
      try {
         String host = new URI(url).getHost();
         return host != null ? host : controller;
      } catch (Exception e) {
         return controller;
      }
   }

   /**
    * Connection loss is thrown directly as CPAdConnectionException, while the other cases are
    * returned for the caller to throw. The callers therefore write throw toCPException(...).
    */
   private CPAdsException toCPException(String message, NamingException e) throws CPAdConnectionException {
      if (e instanceof CommunicationException || e instanceof ServiceUnavailableException) {
         throw new CPAdConnectionException(message + ": domain controller " + connectedController
               + " became unreachable", connectedController, Fault.FaultType.AD_FAULT_RETRYABLE, e);
      } else if (e instanceof NoPermissionException) {
         return new CPAdsException(message, Fault.FaultType.AD_FAULT_INSUFFICIENT_ACCESS_RIGHTS, e);
      } else if (e instanceof InvalidAttributeValueException || e instanceof SchemaViolationException) {
         return new CPAdsException(message, Fault.FaultType.AD_FAULT_CONSTRAINT_VIOLATION, e);
      }
      return new CPAdsException(message, e);
   }

   private static byte[] encodePassword(String password) {
      // The unicodePwd value is the password wrapped in double quotes and encoded as UTF-16LE, as
      // Active Directory expects.
      return ("\"" + password + "\"").getBytes(StandardCharsets.UTF_16LE);
   }

   private static void close(DirContext ctx) {
      try {
         // A failure while closing is only logged, so it never hides the operation's own result or
         // exception.
         ctx.close();
      } catch (NamingException e) {
         logger.debug("Closing the AD connection failed", e);
      }
   }
}
