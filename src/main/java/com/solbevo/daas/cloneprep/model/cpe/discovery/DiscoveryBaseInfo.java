/*
 * Holds the uuid, name and description fields that the discovered entity classes inherit.
 */
package com.solbevo.daas.cloneprep.model.cpe.discovery;

public class DiscoveryBaseInfo {
   public String uuid;

   public String name;

   public String description;
}
