package com.solbevo.daas.cloneprep.rest.common;

import java.net.URI;

public class RestUtil {

   private static final String HTTP = "http";
   private static final String HTTPS = "https";

   /**
    * Creates the base URI endpoint to connect to, based on the port and
    * protocol defaults.
    */
   public static URI getBaseUri() {
      return getBaseUri(RestConstants.DEFAULT_SERVER_LISTEN_ADDRESS);
   }


   /**
    * Creates the base URI endpoint to connect to, based on the host name,
    * running on the default port, using the service path and with non secure
    * protocol.
    *
    * @param hostname the hostname to connect to
    * @return the base URI to use
    */
   public static URI getBaseUri(String hostname) {
      return getBaseUri(hostname, false);
   }

   /**
    * Creates the base URI endpoint to connect to, based on the host name,
    * running on the default port, using the service path.
    *
    * @param hostname the hostname to connect to
    * @param isSecure indicates whether the underlying protocol is
    *                 http or https. This does not impact the actual
    *                 server-level listener used for http.
    * @return the base URI to use
    */
   public static URI getBaseUri(String hostname, boolean isSecure) {
      // -1 selects RestConstants.SERVER_PORT.
      return getBaseUri(hostname, -1, isSecure);
   }


   /**
    * Creates the base URI endpoint to connect to, based on the host name,
    * running on the given port, using the service path.
    *
    * @param hostname the hostname to connect to; the default address if null
    * @param port     the port to connect to; the default port if negative
    * @param isSecure indicates whether the underlying protocol is
    *                 http or https. This does not impact the actual
    *                 server-level listener used for http.
    * @return the base URI to use
    */
   public static URI getBaseUri(String hostname,
                                int port,
                                boolean isSecure) {
      // Only null is replaced with the default address.
      if (hostname == null) {
         hostname = RestConstants.DEFAULT_SERVER_LISTEN_ADDRESS;
      }
      String proto = isSecure ? HTTPS : HTTP;
      return URI.create(String.format("%s://%s:%d/%s/",
                                      proto,
                                      hostname,
                                      port >= 0 ? port : RestConstants.SERVER_PORT,
                                      RestConstants.SERVICE_PATH));
   }

}
