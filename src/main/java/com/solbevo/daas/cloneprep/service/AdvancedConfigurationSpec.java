/*
 * Carries free-form advanced settings as a string map and defines the key names used in it. Every
 * value is a String, so any flag or number stored under these keys must be written and parsed as
 * text by whoever reads it. toString prints only the map, through StringUtil.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;
import com.solbevo.daas.cloneprep.common.StringUtil;

import java.util.Map;

@VmodlDataClass
public class AdvancedConfigurationSpec {
   /**
    * The guestinfo keys come first and most of the rest share the cloneprep prefix, but a few,
    * such as create.it.on.best.datastore, devices.hotplug and machine.id, carry no prefix, so a
    * new key cannot be assumed to follow one scheme.
    */
   public static final String KEY_GUESTINFO_DAAS_TENANT_ENDPOINTS = "guestinfo.inter-agent.daas.tenant-endpoints";
   public static final String KEY_GUESTINFO_AV_MGR_ENDPOINTS = "guestinfo.inter-agent.av.avmgr-endpoints";
   public static final String KEY_GUESTINFO_VIEW_MANAGED = "guestinfo.inter-agent.view.managed";
   public static final String KEY_GUESTINFO_CLONE_VES_VMHUBCONFIG = "guestinfo.clone.ves.vmhubconfig";
   public static final String KEY_GUESTINFO_CLONE_TEMPLATE_ID = "guestinfo.clone.template.id";
   public static final String KEY_GUESTINFO_CLONE_CUSTOMIZATION_STATE = "guestinfo.clone.customizationState";
   public static final String KEY_VTPM_ENABLED = "cloneprep.vtpm.enabled";
   public static final String KEY_VGPU_ENABLED = "cloneprep.vgpu.enabled";
   public static final String KEY_VGPU_PROFILE_ID = "cloneprep.vgpu.profile.id";
   public static final String KEY_VGPU_RAM_THRESHOLD = "cloneprep.vgpu.ram.threshold";
   public static final String KEY_SINGLE_PROFILE_MAX_PERFORMANCE = "cloneprep.vgpu.single.profile.max.performance";
   public static final String KEY_DEBUG_MODE = "cloneprep.debug.mode";
   public static final String KEY_CREATE_IT_ON_BEST_CANDIDATE_DATASTORE = "create.it.on.best.datastore";
   public static final String KEY_DEVICES_HOTPLUG = "devices.hotplug";
   public static final String KEY_GUESTINFO_PREFERRED_DC = "guestinfo.preferredDC";
   public static final String KEY_LINUX_VM = "cloneprep.os.linux";
   public static final String KEY_REPLICA_CBRC_MONF_FAIL = "cloneprep.replica.cbrc.monf.fail";
   /**
    * Only the constant name states the unit, minutes; the value in the map is plain text with no
    * unit attached.
    */
   public static final String KEY_RESYNC_SHUTDOWN_WAIT_TIME_IN_MIN = "cloneprep.resync.shutdown.wait.timeout";
   public static final String KEY_FULLCLONE_TEMPLATE = "cloneprep.template.fullclone";
   public static final String KEY_MACHINE_ID = "machine.id";

   /**
    * Deprecated but still public, so existing references keep compiling, with a warning.
    */
   @Deprecated
   public static final String KEY_PERSIST_PCI_PASSTHRU_PARAMS = "cloneprep.clone.persist.pciPassThru.params";

   /**
    * Keys are meant to be the constants above, though the Map type accepts any string.
    */
   public Map<String, String> configMap;

   public String toString() {
      StringBuilder builder = new StringBuilder();
      StringUtil.appendField(builder, "configMap", configMap);
      return StringUtil.buildString("AdvancedConfigurationSpec", builder);
   }
}
