/*
 * Plain record of one clone's name, identifiers, customization state and power state, all held as
 * strings.
 */
package com.solbevo.daas.cloneprep.service;

public class CloneInfo {
   public String name;
   public String moid;
   public String instanceUUID;
   public String cloneUUID;
   public String customizationState;
   public String powerState;
}
