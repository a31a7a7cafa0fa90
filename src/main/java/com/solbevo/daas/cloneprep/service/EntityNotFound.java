/*
 * A ClonePrepFault with message and cause, which the REST router answers with 500.
 */
package com.solbevo.daas.cloneprep.service;

public class EntityNotFound extends ClonePrepFault {

   public EntityNotFound(String message, Throwable cause) {
      super(message, cause);
   }
}
