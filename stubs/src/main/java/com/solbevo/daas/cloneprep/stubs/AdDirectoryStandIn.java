// Stand-in for an Active Directory domain controller (not on these machines): an UnboundID in-memory LDAP directory on loopback.
package com.solbevo.daas.cloneprep.stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The domain of a fqdn (base DN DC=corp,DC=example,DC=com for corp.example.com) with the user
 * CN=user,CN=Users,base (password as given, bindable as its DN, as user@fqdn and as DOMAIN\\user,
 * the way AD accepts simple binds) and the computer container (relative to the base DN, or a full
 * DN inside it). There is no AD schema: any entry and attribute is stored as written, so the
 * computer accounts keep the sAMAccountName, description and unicodePwd they were given.
 *
 * Run: java -cp CLASSPATH com.solbevo.daas.cloneprep.stubs.AdDirectoryStandIn port fqdn user password containerPath
 * (port 0 picks a free one). It prints one line when it listens and runs until killed.
 */
public class AdDirectoryStandIn {

   public static void main(String[] args) throws Exception {
      if (args.length != 5) {
         System.err.println("usage: AdDirectoryStandIn <port> <fqdn> <user> <password> <containerPath>");
         System.exit(2);
      }
      InMemoryDirectoryServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
      Runtime.getRuntime().addShutdownHook(new Thread(() -> server.shutDown(true)));
      DN base = baseDn(args[1]);
      System.out.println("AD domain controller stand-in for " + args[1] + " listening on 127.0.0.1:"
            + server.getListenPort() + " (base DN " + base + ", user " + args[2] + "@" + args[1]
            + ", container " + containerDn(args[4], base) + ")");
      Thread.currentThread().join();
   }

   /**
    * Starts the directory on the loopback address; the caller shuts it down.
    */
   public static InMemoryDirectoryServer start(int port, String fqdn, String user, String password,
                                               String containerPath) throws LDAPException {
      DN base = baseDn(fqdn);
      String netbios = fqdn.split("\\.")[0];
      DN userDn = new DN(new RDN("CN", user), new DN(new RDN("CN", "Users"), base));
      InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(base);
      config.setSchema(null);
      // The directory speaks plain LDAP on loopback only, with no LDAPS. AD refuses a write of
      // unicodePwd over an unencrypted connection, but this directory stores it as written.
      config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
            InetAddress.getLoopbackAddress(), port, null));
      config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
         @Override
         public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
            SimpleBindRequest bind = request.getRequest();
            String name = bind.getBindDN();
            if (name.equalsIgnoreCase(user + "@" + fqdn) || name.equalsIgnoreCase(netbios + "\\" + user)) {
               request.setRequest(new SimpleBindRequest(userDn, bind.getPassword().getValue(),
                     bind.getControls()));
            }
         }
      });
      InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);

      server.add(base.toString(), attr("objectClass", "top", "domain", "domainDNS"),
            attr("dc", netbios));
      server.add(userDn.getParentString(), attr("objectClass", "top", "container"), attr("cn", "Users"));
      server.add(userDn.toString(), attr("objectClass", "top", "person", "organizationalPerson", "user"),
            attr("cn", user), attr("sAMAccountName", user), attr("userPrincipalName", user + "@" + fqdn),
            attr("userPassword", password));
      // Each level of the container path, from the base DN down.
      DN container = containerDn(containerPath, base);
      List<DN> levels = new ArrayList<>();
      for (DN dn = container; !dn.equals(base); dn = dn.getParent()) {
         levels.add(0, dn);
      }
      for (DN dn : levels) {
         if (server.getEntry(dn.toString()) == null) {
            RDN rdn = dn.getRDN();
            String objectClass = rdn.hasAttribute("OU") ? "organizationalUnit" : "container";
            server.add(dn.toString(), attr("objectClass", "top", objectClass),
                  attr(rdn.getAttributeNames()[0], rdn.getAttributeValues()[0]));
         }
      }
      server.startListening();
      return server;
   }

   static DN baseDn(String fqdn) throws LDAPException {
      List<RDN> rdns = new ArrayList<>();
      for (String label : fqdn.split("\\.")) {
         rdns.add(new RDN("DC", label));
      }
      return new DN(rdns);
   }

   static DN containerDn(String containerPath, DN base) throws LDAPException {
      DN path = new DN(containerPath);
      if (path.isDescendantOf(base, true)) {
         return path;
      }
      List<RDN> rdns = new ArrayList<>(List.of(path.getRDNs()));
      rdns.addAll(List.of(base.getRDNs()));
      return new DN(rdns);
   }

   private static Attribute attr(String name, String... values) {
      return new Attribute(name, values);
   }
}
