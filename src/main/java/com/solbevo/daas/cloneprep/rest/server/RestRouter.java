/*
 * Dispatches each HTTP exchange under the service context to a lambda chosen by request method and
 * path, then turns the lambda's return value into the response. Routes are registered once in the
 * constructor under "METHOD path" keys. handle strips the context prefix and tries an exact match
 * first, then a match that takes the last segment as the parameter. It runs the route and maps the
 * result, or the thrown fault, to a status and body. The exchange is closed on every way out.
 */
package com.solbevo.daas.cloneprep.rest.server;

import static com.solbevo.daas.cloneprep.rest.common.RestConstants.*;

import com.fasterxml.jackson.core.JacksonException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solbevo.daas.cloneprep.common.CPLogger;
import com.solbevo.daas.cloneprep.lib.CommonProvisioningService;
import com.solbevo.daas.cloneprep.lib.ProviderDiscovery;
import com.solbevo.daas.cloneprep.model.cpe.ClonePowerSpec;
import com.solbevo.daas.cloneprep.model.cpe.CloneRefreshSpec;
import com.solbevo.daas.cloneprep.model.cpe.CpeInitSpec;
import com.solbevo.daas.cloneprep.model.cpe.ProviderConfig;
import com.solbevo.daas.cloneprep.model.cpe.discovery.DiscoveryServiceInitSpec;
import com.solbevo.daas.cloneprep.rest.common.ErrorDescription;
import com.solbevo.daas.cloneprep.service.CloneDeleteSpec;
import com.solbevo.daas.cloneprep.service.CloneFinalizeSpec;
import com.solbevo.daas.cloneprep.service.ClonePrepFault;
import com.solbevo.daas.cloneprep.service.ClonePrepInvalidParamFault;
import com.solbevo.daas.cloneprep.service.CloneProvisioningSpec;
import com.solbevo.daas.cloneprep.service.CloneResyncSpec;
import com.solbevo.daas.cloneprep.service.ResourcePrimingSpec;
import com.solbevo.daas.cloneprep.service.TemplateSpec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each REST route under /ngvc/ to one service call: the JSON body is read into the spec
 * class, the answer is written back as JSON (a request id as a JSON string, 204 for void calls,
 * profiling as plain text). ClonePrepInvalidParamFault and unreadable bodies answer 400, any other
 * fault 500, both with an ErrorDescription body. Progress listeners are in-process only: null here.
 */
class RestRouter implements HttpHandler {

   private static final CPLogger logger = new CPLogger(RestRouter.class);
   /**
    * ObjectMapper is thread-safe once configured, so one instance reads bodies and writes answers
    * and error descriptions for all request threads.
    */
   private static final ObjectMapper MAPPER = new ObjectMapper();
   /** Marks a route whose last path segment is its parameter. */
   private static final String PARAM = "/{}";
   private static final String QUERY_PARAM_INDEX = "index";

   @FunctionalInterface
   private interface Route {
      /**
       * pathParam is the last path segment for routes registered with PARAM and null for all
       * others; handle decides the response from the returned object.
       */
      Object call(HttpExchange exchange, String pathParam) throws Exception;
   }

   /** An answer sent as text/plain. */
   private record Text(String text) {}

   /**
    * Keys are "METHOD path", with the path relative to the service context and without a trailing
    * slash. The map is written only in the constructor; afterwards handle only reads it on the
    * server's threads.
    */
   private final Map<String, Route> routes = new HashMap<>();

   RestRouter(CommonProvisioningService cpe, ProviderDiscovery discovery) {
      // Paths are built relative to the context, which is why handle strips the context prefix
      // before the lookup.
      String c = CPE_ROOT_RESOURCE + "/";
      add("POST", c + CLONEPREP_SERVICE, (ex, p) -> {
         // Void service calls return null from the lambda, which handle answers with 204 and no
         // body.
         cpe.initialize(body(ex, CpeInitSpec.class));
         return null;
      });
      add("DELETE", c + CLONEPREP_SERVICE, (ex, p) -> {
         cpe.teardown();
         return null;
      });
      add("POST", c + CPE_SHUTDOWN_PROVIDER, (ex, p) -> {
         cpe.shutdownProvider(body(ex, ProviderConfig.ProviderConnectionSpec.class));
         return null;
      });
      add("POST", c + CLONEPREP_RESOURCE_PRIME,
          (ex, p) -> cpe.primeResources(body(ex, ResourcePrimingSpec.class), null));
      add("POST", c + CLONEPREP_RESOURCE_UNPRIME,
          (ex, p) -> cpe.unprimeResources(body(ex, ResourcePrimingSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_PROVISION,
          (ex, p) -> cpe.provisionClones(body(ex, CloneProvisioningSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_POWERON,
          (ex, p) -> cpe.powerOnClones(body(ex, ClonePowerSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_POWEROFF,
          (ex, p) -> cpe.powerOffClones(body(ex, ClonePowerSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_SHUTDOWN,
          (ex, p) -> cpe.shutdownClones(body(ex, ClonePowerSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_RESTART,
          (ex, p) -> cpe.restartClones(body(ex, ClonePowerSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_RESET,
          (ex, p) -> cpe.resetClones(body(ex, ClonePowerSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_DELETE,
          (ex, p) -> cpe.deleteClones(body(ex, CloneDeleteSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_FINALIZE,
          (ex, p) -> cpe.finalizeClones(body(ex, CloneFinalizeSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_REFRESH,
          (ex, p) -> cpe.refreshClones(body(ex, CloneRefreshSpec.class), null));
      add("POST", c + CLONEPREP_CLONE_RESYNC,
          (ex, p) -> cpe.resyncClones(body(ex, CloneResyncSpec.class), null));
      // The id is the path segment after CLONEPREP_REQUEST_PROGRESS. A malformed index or wait
      // timeout raises a 400 fault in intParam before the service is called.
      add("GET", c + CLONEPREP_REQUEST_PROGRESS + PARAM, (ex, id) -> {
         Map<String, String> query = query(ex);
         // Without an index the current progress comes back at once.
         return cpe.getRequestProgress(id, intParam(query, QUERY_PARAM_INDEX, -1),
                                       intParam(query, QUERY_PARAM_WAIT_TIMEOUT, 0));
      });
      add("GET", c + CLONEPREP_REQUEST, (ex, p) -> cpe.getAllRequests());
      add("DELETE", c + CLONEPREP_REQUEST + PARAM, (ex, id) -> cpe.cancelRequest(id));
      // Wrapped in Text so the profiling string goes out raw as text/plain instead of as a quoted
      // JSON string.
      add("GET", c + CLONEPREP_REQUEST_PROFILING + PARAM,
          (ex, id) -> new Text(cpe.getRequestProfiling(id)));

      String d = DISCOVERY_ROOT_RESOURCE + "/";
      add("POST", d + DISCOVERY_SERVICE, (ex, p) -> {
         discovery.initialize(body(ex, DiscoveryServiceInitSpec.class));
         return null;
      });
      add("GET", d + DISCOVERY_RESOURCE_CONTAINERS, (ex, p) -> discovery.listResourceContainers());
      add("GET", d + DISCOVERY_HOSTS, (ex, p) -> discovery.getHosts());
      add("GET", d + DISCOVERY_NETWORKS, (ex, p) -> discovery.getNetworks());
      add("GET", d + DISCOVERY_STORAGE_CONTAINERS, (ex, p) -> discovery.getStorageContainers());
      add("GET", d + DISCOVERY_IMAGES, (ex, p) -> discovery.getImages());
      // The only discovery route that reads a body; the TemplateSpec is parsed and validated
      // exactly like the CPE specs.
      add("POST", d + DISCOVERY_VIRTUAL_MACHINES,
          (ex, p) -> discovery.getVirtualMachines(body(ex, TemplateSpec.class)));
      // hostMoid is the raw last path segment, passed on as it stands.
      add("GET", d + DISCOVERY_VIRTUAL_GPU_PROFILES + PARAM,
          (ex, hostMoid) -> discovery.getVirtualGpuProfiles(hostMoid));
      add("GET", d + DISCOVERY_PHYSICAL_GPU_PROFILES + PARAM,
          (ex, hostMoid) -> discovery.getPhysicalGpuProfiles(hostMoid));
   }

   private void add(String method, String path, Route route) {
      // A later add with the same method and path replaces the earlier route.
      routes.put(method + " " + path, route);
   }

   @Override
   public void handle(HttpExchange ex) throws IOException {
      try {
         // Drops the leading slash, SERVICE_PATH and the slash after it (SERVICE_PATH.length() + 2
         // characters). The context registered in ServerMain only passes paths that carry this
         // prefix.
         String path = ex.getRequestURI().getPath().substring(SERVICE_PATH.length() + 2);
         // One trailing slash is tolerated, so "a/b/" and "a/b" reach the same route.
         if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
         }
         String param = null;
         Route route = routes.get(ex.getRequestMethod() + " " + path);
         int slash = path.lastIndexOf('/');
         // Example: GET "x/y/abc" has no exact key, so "GET x/y/{}" is tried with param "abc". A
         // path with no slash (slash -1) gets no parameter lookup.
         if (route == null && slash > 0) {
            route = routes.get(ex.getRequestMethod() + " " + path.substring(0, slash) + PARAM);
            param = path.substring(slash + 1);
         }
         if (route == null) {
            // The 404 text shows the full request path, not the stripped one.
            send(ex, 404, "text/plain; charset=utf-8",
                 "No route for " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            return;
         }
         Object answer;
         try {
            answer = route.call(ex, param);
         } catch (ClonePrepInvalidParamFault e) {
            // This handler comes first, so bad query integers from intParam and unreadable bodies
            // from body answer 400 rather than 500.
            sendError(ex, 400, e);
            return;
         } catch (ClonePrepFault e) {
            // Service faults are logged as a warning with their toString only, while unexpected
            // exceptions below are logged with the stack trace; both answer 500.
            logger.warn("REST call {} {} failed: {}", ex.getRequestMethod(), path, e.toString());
            sendError(ex, 500, e);
            return;
         } catch (Exception e) {
            logger.error("REST call " + ex.getRequestMethod() + " " + path + " failed", e);
            sendError(ex, 500, e);
            return;
         }
         if (answer == null) {
            // A length of -1 means no response body, which a 204 requires.
            ex.sendResponseHeaders(204, -1);
         } else if (answer instanceof Text text) {
            send(ex, 200, "text/plain; charset=utf-8", text.text());
         } else {
            // A serialization failure here is outside the route's catch blocks. It leaves handle
            // as an IOException, and the finally still closes the exchange.
            send(ex, 200, "application/json", MAPPER.writeValueAsString(answer));
         }
      } finally {
         // Runs on every path, including the early returns and thrown exceptions, so no exchange
         // is left open.
         ex.close();
      }
   }

   private static <T> T body(HttpExchange ex, Class<T> type) throws IOException, ClonePrepInvalidParamFault {
      // try-with-resources closes the request body stream once it has been read.
      try (InputStream in = ex.getRequestBody()) {
         T spec = MAPPER.readValue(in, type);
         // A body that is the JSON literal null maps to null and is refused as missing.
         if (spec == null) {
            throw new ClonePrepInvalidParamFault("Missing " + type.getSimpleName() + " body");
         }
         return spec;
      } catch (JacksonException e) {
         // Parse and mapping errors become 400 faults carrying Jackson's message without location
         // details. Other IOExceptions from the stream propagate and answer 500.
         throw new ClonePrepInvalidParamFault("Invalid " + type.getSimpleName() + " body: " + e.getOriginalMessage());
      }
   }

   private static Map<String, String> query(HttpExchange ex) {
      Map<String, String> query = new HashMap<>();
      // The raw query is split first and each side decoded afterwards, so an encoded "&" or "="
      // inside a name or value does not split the pair.
      String raw = ex.getRequestURI().getRawQuery();
      if (raw != null) {
         for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without "=", or with an empty name, are skipped, and a repeated name keeps its
            // last value. Example: "index=3&wait&index=5" gives {index=5}.
            if (eq > 0) {
               query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                         URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
         }
      }
      return query;
   }

   private static int intParam(Map<String, String> query, String name, int defaultValue)
         throws ClonePrepInvalidParamFault {
      String value = query.get(name);
      try {
         // Example: an absent value gives the default and "12" gives 12. An empty string, "1.5" or
         // a value beyond int range raises a 400 fault.
         return value == null ? defaultValue : Integer.parseInt(value);
      } catch (NumberFormatException e) {
         throw new ClonePrepInvalidParamFault("Query parameter " + name + " is not an integer: " + value);
      }
   }

   private static void sendError(HttpExchange ex, int status, Exception fault) throws IOException {
      // The caller chooses the status; the body is always the fault wrapped in an ErrorDescription
      // and serialized as JSON.
      send(ex, status, "application/json", MAPPER.writeValueAsString(new ErrorDescription(fault)));
   }

   private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", contentType);
      // The HttpServer API reads length 0 as a chunked body of unknown length, so an empty body is
      // sent as -1, meaning no body.
      ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
      if (bytes.length > 0) {
         ex.getResponseBody().write(bytes);
      }
   }
}
