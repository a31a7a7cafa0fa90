/*
 * Starts the real server once for the class and sends it JSON over HTTP, so each test runs from
 * the REST layer down to the workflow on the Nutanix provider. The send helper resolves a relative
 * path against the base URI that start returns and always sends JSON. The tests register a client
 * service first, then post requests. The CPE test polls the progress of each request id it gets
 * back, the discovery test reads the provider's hosts, and the last test checks that bad bodies
 * are turned into a 400 answer with a fault.
 */
package com.solbevo.daas.cloneprep.rest.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solbevo.daas.cloneprep.model.cpe.discovery.Hosts;
import com.solbevo.daas.cloneprep.rest.common.ErrorDescription;
import com.solbevo.daas.cloneprep.service.RequestProgress;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Through ServerMain's real server and services, on the Nutanix stand-in (nutanix-standin.json).
 */
class ServerMainTest {

   private static final ObjectMapper MAPPER = new ObjectMapper();
   private static final HttpClient HTTP = HttpClient.newHttpClient();
   /**
    * The connection spec JSON is embedded in every request body, because each request names its
    * own provider connection.
    */
   private static final String CONN = """
         {"providerType":"Nutanix_Prism","password":"secret",
          "providerConnId":{"urlEndPoint":"https://prism-rest-test.local:9440","userName":"admin"}}""";
   /**
    * A fragment without braces, placed after a comma inside the prime and provision bodies.
    */
   private static final String RESOURCES = """
         "clusterSpec":{"clusterMoId":"0005f1c3-cl01-0000-0000-000000000001"},
         "networkSpecs":[{"nic":"nic0","networkMoId":"5e7a9b1c-subn-0000-0000-000000000001"}],
         "templateSpec":{"id":"rest-test-pool","name":"rest-test-pool"},
         "guestCustSpec":{"custType":"SYSPREP","joinType":"MICROSOFT_SYSPREP"}""";

   private static URI base;

   @BeforeAll
   static void start() throws Exception {
      // Port 0 lets the system choose a free port; the returned URI is the base for every path.
      base = ServerMain.start(0, true);
   }

   @AfterAll
   static void stop() {
      ServerMain.stop();
   }

   @Test
   void cpeRequestsAnswerAnIdWhoseProgressCanBePolled() throws Exception {
      // Registration answers 204 with no body; the requests below refer to this client's
      // connection.
      assertEquals(204, send("POST", "cpe/service",
            "{\"clientUUID\":\"rest-test\",\"providerConnSpecList\":[" + CONN + "]}").statusCode());

      // Both prime and provision answer 200 right away with the request id as a JSON string,
      // before the work itself has ended.
      String primeId = requestId(send("POST", "cpe/resource/prime", "{\"providerConnSpec\":" + CONN + ","
            + "\"masterVmSpec\":{\"vmMoId\":\"7a3e0000-gold-0000-0000-000000000001\","
            + "\"versionId\":\"5a0b0000-snap-0000-0000-000000000001\"},"
            + "\"itMachineUUID\":\"rest-test-it-uuid\",\"itMachineName\":\"rest-test-it\","
            + "\"computeOrideSpecs\":[{\"numCPU\":2,\"memoryInMB\":4096}]," + RESOURCES + "}"));
      String provisionId = requestId(send("POST", "cpe/clone/provision", "{\"providerConnSpec\":" + CONN + ","
            + "\"masterVmSpec\":{\"vmMoId\":\"7a3e0000-gold-0000-0000-000000000001\",\"vmUUID\":\"golden\"},"
            + "\"computeOrideSpec\":{\"numCPU\":2,\"memoryInMB\":4096}," + RESOURCES + ","
            + "\"singleCloneSpecs\":[{\"cloneUUID\":\"rest-test-c1\",\"cloneName\":\"rest-test-c1\"}]}"));

      for (String id : new String[] {primeId, provisionId}) {
         // Each poll waits up to 1000 for a change; the answer must name the same request that was
         // polled.
         HttpResponse<String> progress = send("GET", "cpe/request/progress/" + id + "?index=-1&waitTimeout=1000", null);
         assertEquals(200, progress.statusCode(), progress.body());
         assertEquals(id, MAPPER.readValue(progress.body(), RequestProgress.class).requestId);
      }
      RequestProgress[] all = MAPPER.readValue(send("GET", "cpe/request", null).body(), RequestProgress[].class);
      // At least two, not exactly two, since other tests can also add requests.
      assertTrue(all.length >= 2);
      // Profiling is available by id once a request is known.
      assertEquals(200, send("GET", "cpe/request/profiling/" + primeId, null).statusCode());
   }

   @Test
   void discoveryAnswersTheProviderHosts() throws Exception {
      // Unlike cpe/service, discovery registration takes a single providerConnSpec instead of a
      // list.
      assertEquals(204, send("POST", "discovery/service",
            "{\"clientUUID\":\"rest-test\",\"providerConnSpec\":" + CONN + "}").statusCode());
      HttpResponse<String> hosts = send("GET", "discovery/service/hosts", null);
      assertEquals(200, hosts.statusCode(), hosts.body());
      assertFalse(MAPPER.readValue(hosts.body(), Hosts.class).hosts.isEmpty());
   }

   @Test
   void invalidBodyAnswers400WithTheFault() throws Exception {
      // An empty object, a connection spec with nothing else, and text that is not JSON all get
      // the same 400 answer with the invalid-parameter fault and a message.
      for (String body : new String[] {"{}", "{\"providerConnSpec\":" + CONN + "}", "not json"}) {
         HttpResponse<String> answer = send("POST", "cpe/resource/prime", body);
         assertEquals(400, answer.statusCode(), answer.body());
         ErrorDescription error = MAPPER.readValue(answer.body(), ErrorDescription.class);
         assertEquals("ClonePrepInvalidParamFault", error.fault);
         assertNotNull(error.message);
      }
   }

   private static String requestId(HttpResponse<String> answer) throws Exception {
      assertEquals(200, answer.statusCode(), answer.body());
      // The id comes as a JSON string, so reading it as String.class removes the quotes.
      return MAPPER.readValue(answer.body(), String.class);
   }

   private static HttpResponse<String> send(String method, String path, String json) throws Exception {
      // The paths have no leading slash, so resolve appends them to the base path instead of
      // replacing it.
      HttpRequest request = HttpRequest.newBuilder(base.resolve(path))
            .header("Content-Type", "application/json")
            .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
            .build();
      return HTTP.send(request, HttpResponse.BodyHandlers.ofString());
   }
}
