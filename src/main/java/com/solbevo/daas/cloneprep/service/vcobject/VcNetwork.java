/*
 * A network with one of four NetworkType kinds, distributed, opaque or standard switch, and an
 * integer capacity.
 */
package com.solbevo.daas.cloneprep.service.vcobject;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

@VmodlDataClass
public class VcNetwork extends VcObject {
   public enum NetworkType {
      DVS_PORT_GROUP,
      CVDS_PORT_GROUP,
      OPAQUE_NETWORK,
      STANDARD_SWITCH;
   }

   public NetworkType networkType;
   public int capacity;
}
