/*
 * Ties a list of user CN strings to a single container path.
 */
package com.solbevo.daas.cloneprep.service;

import java.util.List;

public class AdContainerUser {

   public String containerPath;
   public List<String> userCnList;

}
