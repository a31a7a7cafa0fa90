/*
 * Gives each deployment target a feature bitmask built by OR-ing Feature values as BigIntegers. A
 * static index maps each mask back to the names of the targets that have it. Targets built from
 * the same features share a mask: GOOGLE and ORACLE list identical features, so both land under
 * one key.
 */
package com.solbevo.daas.cloneprep.service;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Deployment {
   /**
    * BigInteger.or is order-independent and idempotent, so the order of the features has no effect
    * on the mask. GENERAL differs from GOOGLE only by SPACE_RECLAMATION.
    */
   GENERAL(Feature.DISABLE_HA_DRS.fValue.
         or(Feature.DISABLE_METHODS.fValue).
         or(Feature.CBRC.fValue).
         or(Feature.DISABLE_ALARM.fValue).
         or(Feature.CREATE_IN_DC_ROOT_FOLDER.fValue).
         or(Feature.SPBM_RW.fValue).
         or(Feature.MODE_A.fValue).
         or(Feature.MODE_B.fValue).
         or(Feature.SPACE_RECLAMATION.fValue)),

   AWS(Feature.COMPUTE_POLICY.fValue.
         or(Feature.EDRS.fValue).
         or(Feature.SPBM_RW.fValue).
         or(Feature.MODE_A.fValue).
         or(Feature.MODE_B.fValue).
         or(Feature.SINGLE_NODE_VSAN.fValue).
         or(Feature.SKIP_KMSERVER_VERIFICATION.fValue)),

   AZURE(Feature.DISABLE_ALARM.fValue.
         or(Feature.MODE_B.fValue).
         or(Feature.CREATE_IN_DC_ROOT_FOLDER.fValue).
         or(Feature.SKIP_KMSERVER_VERIFICATION.fValue)),

   DELLEMC(Feature.COMPUTE_POLICY.fValue.
         or(Feature.SPBM_RW.fValue).
         or(Feature.MODE_A.fValue).
         or(Feature.MODE_B.fValue)),

   GOOGLE(Feature.DISABLE_HA_DRS.fValue.
         or(Feature.DISABLE_METHODS.fValue).
         or(Feature.CBRC.fValue).
         or(Feature.DISABLE_ALARM.fValue).
         or(Feature.CREATE_IN_DC_ROOT_FOLDER.fValue).
         or(Feature.SPBM_RW.fValue).
         or(Feature.MODE_A.fValue).
         or(Feature.MODE_B.fValue)),

   ORACLE(Feature.DISABLE_HA_DRS.fValue.
         or(Feature.DISABLE_METHODS.fValue).
         or(Feature.CBRC.fValue).
         or(Feature.DISABLE_ALARM.fValue).
         or(Feature.CREATE_IN_DC_ROOT_FOLDER.fValue).
         or(Feature.SPBM_RW.fValue).
         or(Feature.MODE_A.fValue).
         or(Feature.MODE_B.fValue));

   private BigInteger fValue;

   /**
    * Keyed by the exact mask value. Each list holds constant names in declaration order.
    */
   private static final Map<BigInteger,List<String>> deploymentMap;

   static {
      // Enum constants are constructed before this static block runs, so values() is complete and
      // every fValue is already set.
      deploymentMap = new HashMap<BigInteger, List<String>>();
      for (Deployment d : Deployment.values()) {
         // A repeated mask appends to the existing list, so GOOGLE's mask maps to ["GOOGLE",
         // "ORACLE"].
         if (!deploymentMap.containsKey(d.fValue)){
            deploymentMap.put(d.fValue, new ArrayList<String>());
         }
         deploymentMap.get(d.fValue).add(d.name());
      }
   }

   Deployment (BigInteger value)
   {
      this.fValue = value;
   }

   public BigInteger getFeatureSet(){
      return fValue;
   }

   /**
    * The lookup uses BigInteger equality, so a mask that is a subset or superset of a target's
    * features does not match and returns null.
    */
   public static List<String> getDeploymentType(BigInteger v){
      return deploymentMap.get(v);
   }

   /**
    * Prints a header, then one tab-separated line per constant, with its mask as a decimal number.
    */
   public static void main(String[] args)
   {
      System.out.println("Deployment\tfeatureSet");
      for (Deployment dType : Deployment.values()) {
         System.out.println(dType.name()+"\t\t"+dType.fValue);
      }
   }
}
