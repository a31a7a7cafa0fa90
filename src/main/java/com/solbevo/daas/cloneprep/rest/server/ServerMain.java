/*
 * Owns one process-wide server. start creates the CPE service, binds an HttpServer with a
 * RestRouter on the service context and a cached thread pool, and records them in static fields;
 * stop undoes this. Both methods are synchronized on the class, so they never interleave, and a
 * non-null server marks the started state.
 */
package com.solbevo.daas.cloneprep.rest.server;

import com.solbevo.daas.cloneprep.lib.CommonProvisioningService;
import com.solbevo.daas.cloneprep.lib.CommonProvisioningServiceImpl;
import com.solbevo.daas.cloneprep.lib.ProviderDiscoveryImpl;
import com.solbevo.daas.cloneprep.rest.common.RestConstants;
import com.solbevo.daas.cloneprep.rest.common.RestUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the CPE and discovery services and serves them over REST at RestUtil.getBaseUri().
 * Usage: ServerMain [--test-mode]
 */
public class ServerMain {

   private static final String TEST_MODE_FLAG = "--test-mode";

   /**
    * Volatile so readers outside the class lock see the value start wrote.
    */
   private static volatile boolean testMode;
   private static HttpServer server;
   private static ExecutorService executor;
   private static CommonProvisioningService cpeService;

   /**
    * In test mode, provider clients created here are closed on shutdown and a trust-all manager
    * stands in for the one a REST caller cannot send.
    */
   public static boolean isTestMode() {
      return testMode;
   }

   public static void main(String[] args) throws IOException {
      URI uri = start(RestConstants.SERVER_PORT, Arrays.asList(args).contains(TEST_MODE_FLAG));
      // The hook routes a JVM exit through stop, so the CPE service is torn down.
      Runtime.getRuntime().addShutdownHook(new Thread(ServerMain::stop));
      System.out.println("CPE REST server listening at " + uri + (testMode ? " (test mode)" : ""));
   }

   /**
    * Creates the services and starts serving them on the given port (0 picks a free one).
    * @return the base URI the server answers at
    */
   public static synchronized URI start(int port, boolean isTestMode) throws IOException {
      if (server != null) {
         throw new IllegalStateException("Server already started");
      }
      // Set before the services are created, so their construction already sees the mode.
      testMode = isTestMode;
      cpeService = new CommonProvisioningServiceImpl();
      HttpServer httpServer = HttpServer.create(
            new InetSocketAddress(RestConstants.DEFAULT_SERVER_LISTEN_ADDRESS, port), 0);
      httpServer.createContext("/" + RestConstants.SERVICE_PATH + "/",
                               new RestRouter(cpeService, new ProviderDiscoveryImpl()));
      // A cached pool adds threads as needed, so a handler that blocks for a while does not hold
      // up other requests.
      executor = Executors.newCachedThreadPool();
      httpServer.setExecutor(executor);
      httpServer.start();
      // Assigned only after the server has started, so a failed bind leaves server null and start
      // may be called again.
      server = httpServer;
      return RestUtil.getBaseUri(RestConstants.DEFAULT_SERVER_LISTEN_ADDRESS,
                                 httpServer.getAddress().getPort(), false);
   }

   /**
    * Stops serving and tears the CPE service down; does nothing when not started.
    */
   public static synchronized void stop() {
      if (server == null) {
         return;
      }
      // stop(0) does not wait for exchanges in progress; shutdownNow then interrupts the threads
      // still running them.
      server.stop(0);
      executor.shutdownNow();
      cpeService.teardown();
      // Clearing server allows a later start, which replaces the executor and service fields.
      server = null;
   }
}
