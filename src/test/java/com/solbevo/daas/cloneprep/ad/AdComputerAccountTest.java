/*
 * Tests the AD computer-account actions and the password generator against one in-memory LDAP
 * directory shared by the whole class. startDirectory seeds the directory with the FQDN, admin
 * user and container, and lets it listen on a free port. It also reserves a second port on which
 * nothing listens, to act as an unreachable controller. Every action gets a connection spec from
 * spec() and is checked by searching the directory directly. The first test depends on its own
 * order of steps: add, reset, remove, then add twice.
 */
package com.solbevo.daas.cloneprep.ad;

import com.solbevo.daas.cloneprep.action.AddToAdDomainAction;
import com.solbevo.daas.cloneprep.action.RemoveFromAdDomainAction;
import com.solbevo.daas.cloneprep.action.ResetAdDomainAction;
import com.solbevo.daas.cloneprep.request.Request;
import com.solbevo.daas.cloneprep.service.AdConfig;
import com.solbevo.daas.cloneprep.service.RequestType;
import com.solbevo.daas.cloneprep.stubs.AdDirectoryStandIn;
import com.solbevo.daas.cloneprep.workflowengine.Task;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class AdComputerAccountTest {

   private static final String FQDN = "corp.example.com";
   private static final String BASE_DN = "DC=corp,DC=example,DC=com";
   private static final String CONTAINER = "OU=VDI,OU=Desktops";
   private static InMemoryDirectoryServer directory;
   /**
    * A port that was free when startDirectory bound it and that was released right away, so
    * connections to it are refused.
    */
   private static int deadPort;

   @BeforeAll
   static void startDirectory() throws Exception {
      directory = AdDirectoryStandIn.start(0, FQDN, "cpeadmin", "Adm1n-pass", CONTAINER);
      // Binding port 0 makes the OS choose a free port. The try-with-resources closes the socket
      // at once, which leaves that port with no listener.
      try (ServerSocket socket = new ServerSocket(0)) {
         deadPort = socket.getLocalPort();
      }
   }

   @AfterAll
   static void stopDirectory() {
      // The true argument also closes client connections that are still open.
      directory.shutDown(true);
   }

   /**
    * Controllers are tried in the order given. The first test lists the dead port first to show
    * that the next entry is used.
    */
   private static AdConfig.AdConnectionSpec spec(String password, String... controllers) {
      AdConfig.AdConnectionSpec spec = new AdConfig.AdConnectionSpec();
      spec.adConnId = new AdConfig.AdConnectionId();
      spec.adConnId.fqdn = FQDN;
      spec.adConnId.userName = "cpeadmin";
      spec.adConnId.domainControllers = controllers;
      spec.password = password;
      spec.containerPath = CONTAINER;
      return spec;
   }

   private static Task task() {
      // Every action in these tests runs on a new Task that wraps a PROVISION request.
      return new Task(new Request(RequestType.PROVISION));
   }

   private static SearchResultEntry account(String name) throws Exception {
      // A computer account's sAMAccountName is its name with a trailing $, so for VDI-001 the
      // filter is (sAMAccountName=VDI-001$). The search returns null when no entry matches, which
      // the removal checks rely on.
      return directory.searchForEntry(BASE_DN, SearchScope.SUB, "(sAMAccountName=" + name + "$)");
   }

   /**
    * Builds the stored form of unicodePwd: the password in double quotes, encoded as UTF-16LE with
    * two bytes per char. A 10-char password becomes 12 chars, which is 24 bytes.
    */
   private static byte[] unicodePwd(String password) {
      return ("\"" + password + "\"").getBytes(StandardCharsets.UTF_16LE);
   }

   @Test
   void createResetRemoveAccountOnTheFirstReachableController() throws Exception {
      // The first controller is down; the second serves and is reported.
      AdConfig.AdConnectionSpec spec = spec("Adm1n-pass", "localhost:" + deadPort,
            "127.0.0.1:" + directory.getListenPort());
      // false selects the rule set that includes symbols. The last test shows that true gives
      // letters and digits only.
      String password1 = AdOperation.generateComputerAccountDomainPassword(false);
      AddToAdDomainAction add = new AddToAdDomainAction(task(), spec, CONTAINER, "VDI-001", "pool clone");
      add.execute(new AddToAdDomainAction.ExecuteParam(password1));
      // The controller is reported without its port, and it is the one that answered: the second
      // entry, not the dead first one.
      assertEquals("127.0.0.1", add.getConnectedAdController());
      SearchResultEntry entry = account("VDI-001");
      // The DN is CN=<name>, then the container path, then the base DN that follows from the FQDN.
      assertEquals("CN=VDI-001,OU=VDI,OU=Desktops," + BASE_DN, entry.getDN());
      assertEquals("pool clone", entry.getAttributeValue("description"));
      assertArrayEquals(unicodePwd(password1), entry.getAttributeValueBytes("unicodePwd"));

      String password2 = AdOperation.generateComputerAccountDomainPassword(false);
      ResetAdDomainAction reset = new ResetAdDomainAction(task(), spec, CONTAINER, "VDI-001");
      reset.execute(new ResetAdDomainAction.ExecuteParam(password2));
      // getMachinePassword hands back the password passed in the ExecuteParam.
      assertEquals(password2, reset.getMachinePassword());
      assertEquals("127.0.0.1", reset.getConnectedAdController());
      assertArrayEquals(unicodePwd(password2), account("VDI-001").getAttributeValueBytes("unicodePwd"));

      new RemoveFromAdDomainAction(task(), spec, "VDI-001", false).execute(null);
      assertNull(account("VDI-001"));
      // Creating it twice is refused.
      add.execute(new AddToAdDomainAction.ExecuteParam(password1));
      // The account already exists from the previous add, so this add must fail. The next step
      // removes the account so that no entry stays in the directory.
      assertThrows(CPAdsException.class, () -> add.execute(new AddToAdDomainAction.ExecuteParam(password1)));
      new RemoveFromAdDomainAction(task(), spec, "VDI-001", false).execute(null);
   }

   @Test
   void resetOfMissingAccountFailsWithEntryNotFound() {
      ResetAdDomainAction reset = new ResetAdDomainAction(task(), spec("Adm1n-pass",
            "127.0.0.1:" + directory.getListenPort()), CONTAINER, "NO-SUCH-VM");
      // Resetting an account that does not exist fails with CPAdsEntryNotFoundException, not a
      // connection error.
      assertThrows(CPAdsEntryNotFoundException.class,
            () -> reset.execute(new ResetAdDomainAction.ExecuteParam("Pw-1234567")));
   }

   @Test
   void unreachableOrRefusingControllerFailsWithConnectionException() {
      AddToAdDomainAction unreachable = new AddToAdDomainAction(task(), spec("Adm1n-pass",
            "127.0.0.1:" + deadPort), CONTAINER, "VDI-002", null);
      assertThrows(CPAdConnectionException.class,
            () -> unreachable.execute(new AddToAdDomainAction.ExecuteParam("Pw-1234567")));
      // A bind with the wrong password fails with the same CPAdConnectionException as a controller
      // that nothing listens on.
      AddToAdDomainAction refused = new AddToAdDomainAction(task(), spec("wrong",
            "127.0.0.1:" + directory.getListenPort()), CONTAINER, "VDI-002", null);
      assertThrows(CPAdConnectionException.class,
            () -> refused.execute(new AddToAdDomainAction.ExecuteParam("Pw-1234567")));
   }

   @Test
   void generatedPasswordsDifferAndMeetTheRules() {
      String windows = AdOperation.generateComputerAccountDomainPassword(false);
      // Two calls must give different passwords.
      assertNotEquals(windows, AdOperation.generateComputerAccountDomainPassword(false));
      assertEquals(AdOperation.COMPUTER_PASSWORD_LENGTH, windows.length());
      // Each of the four character classes must appear at least once somewhere in the password.
      for (String chars : new String[] {AdOperation.UPPER_CASE, AdOperation.LOWER_CASE, AdOperation.DIGITS,
            AdOperation.SYMBOLS}) {
         assertTrue(windows.chars().anyMatch(c -> chars.indexOf(c) >= 0), windows + " lacks one of " + chars);
      }
      String linux = AdOperation.generateComputerAccountDomainPassword(true);
      assertEquals(AdOperation.COMPUTER_PASSWORD_LENGTH, linux.length());
      // The three lookaheads require at least one upper-case letter, one lower-case letter and one
      // digit. The character class then allows letters and digits only.
      assertTrue(linux.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[A-Za-z0-9]+"), linux);
   }
}
