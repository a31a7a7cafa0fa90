package com.solbevo.daas.cloneprep.rest.common;

/**
 * a list of constants used by the REST interface, as well as the
 * controllers handling rest endpoints of the resource core.
 */
public class RestConstants {
   /** the default address to start listening for incoming requests in case none is provided. */
   public static final String DEFAULT_SERVER_LISTEN_ADDRESS = "localhost";

   /**
    * RestUtil.getBaseUri uses this port whenever the caller passes a negative port, so port -1
    * yields host:9999.
    */
   public static final int SERVER_PORT = 9999;

   /** The service path component.*/
   public static final String SERVICE_PATH = "ngvc";

   /** The path param holding the request ID. */
   public static final String PATH_PARAM_REQUEST_ID =  "requestId";

   /** The query param indicating whether the response should have the version in
    * the response header.
    */
   public static final String QUERY_PARAM_HAS_VERSION = "hasVersion";

   public static final String QUERY_PARAM_WAIT_TIMEOUT = "waitTimeout";

   /** The query param providing the name of the account to obtain credential for.*/
   public static final String QUERY_PARAM_ACCOUNT_NAME ="accountName";

   /** The query param indicating whether the machine is linux VM.*/
   public static final String QUERY_PARAM_IS_LINUX_VM ="linuxVm";

   //TREX CPE Setup paths
   public static final String CPE_ROOT_RESOURCE = "cpe";

   // Provision endpoints
   public static final String CLONEPREP_ROOT_RESOURCE = "cloneprep";
   public static final String FULLCLONEPREP_ROOT_RESOURCE = "fullcloneprep";
   /**
    * None of the clone-prep sub-paths below include a root segment; neither
    * CLONEPREP_ROOT_RESOURCE nor FULLCLONEPREP_ROOT_RESOURCE is part of their values.
    */
   public static final String CLONEPREP_SERVICE = "service";
   public static final String CLONEPREP_RESOURCE = "resource";
   /**
    * Built from CLONEPREP_RESOURCE, giving "resource/prime"; renaming CLONEPREP_RESOURCE moves
    * prime, unprime and cleanupParents together.
    */
   public static final String CLONEPREP_RESOURCE_PRIME = CLONEPREP_RESOURCE + "/prime";
   public static final String CLONEPREP_RESOURCE_UNPRIME = CLONEPREP_RESOURCE + "/unprime";
   public static final String CLONEPREP_CLEANUP_PARENT_VMS = CLONEPREP_RESOURCE + "/cleanupParents";
   public static final String CLONEPREP_CLONE = "clone";
   /**
    * Clone operations share the CLONEPREP_CLONE prefix, so this yields "clone/provision"; the tag
    * and untag resource paths also sit under "clone/".
    */
   public static final String CLONEPREP_CLONE_PROVISION = CLONEPREP_CLONE + "/provision";
   public static final String CLONEPREP_CLONE_FINALIZE = CLONEPREP_CLONE + "/finalize";
   public static final String CLONEPREP_CLONE_REFRESH = CLONEPREP_CLONE + "/refresh";
   public static final String CLONEPREP_CLONE_ACTIVATE = CLONEPREP_CLONE + "/activate";
   public static final String CLONEPREP_CLONE_SHUTDOWN = CLONEPREP_CLONE + "/shutdown";
   public static final String CLONEPREP_CLONE_POWERON = CLONEPREP_CLONE + "/poweron";
   public static final String CLONEPREP_CLONE_POWEROFF = CLONEPREP_CLONE + "/poweroff";
   public static final String CLONEPREP_CLONE_RESTART = CLONEPREP_CLONE + "/restart";
   public static final String CLONEPREP_CLONE_RESYNC = CLONEPREP_CLONE + "/resync";
   public static final String CLONEPREP_CLONE_RESET = CLONEPREP_CLONE + "/reset";
   public static final String CLONEPREP_CLONE_DELETE = CLONEPREP_CLONE + "/delete";
   public static final String CLONEPREP_CLONE_LIST = CLONEPREP_CLONE + "/list";
   public static final String CLONEPREP_CLONE_SNAPSHOT = CLONEPREP_CLONE + "/snapshot";
   public static final String CLONEPREP_TAG_RESOURCES = CLONEPREP_CLONE + "/tagresources";
   public static final String CLONEPREP_UNTAG_RESOURCES= CLONEPREP_CLONE + "/untagresources";
   public static final String CLONEPREP_REQUEST = "request";
   /**
    * These request sub-paths are written as literals rather than CLONEPREP_REQUEST + "/...", so
    * changing CLONEPREP_REQUEST does not move them.
    */
   public static final String CLONEPREP_REQUEST_PROFILING = "request/profiling";
   public static final String CLONEPREP_REQUEST_PROGRESS = "request/progress";
   /** The end point to enable/disable provision limits for a platform cfg.*/
   public static final String CLONEPREP_PROVISION_LIMITS = "request/provisionLimits";
   /**
    * Enabling and disabling background tasks use two separate paths rather than one path with a
    * flag.
    */
   public static final String CLONEPREP_ENABLE_BACKGROUND_TASKS = "request/enableTasks";
   public static final String CLONEPREP_DISABLE_BACKGROUND_TASKS = "request/disableTasks";
   public static final String CLONEPREP_SHUTDOWNVC = "shutdownvc";
   public static final String CPE_SHUTDOWN_PROVIDER = "provider/shutdown";

   // AD endpoints
   public static final String AD_ROOT_RESOURCE = "ad";
   /**
    * Has the same value "service" as CLONEPREP_SERVICE and DISCOVERY_SERVICE, but changing one of
    * the three does not change the others.
    */
   public static final String AD_SERVICE = "service";
   public static final String AD_CONNECTION = "connection";
   public static final String AD_HEALTH = "health";
   public static final String AD_SITES = "sites";
   public static final String AD_COMPUTER_ACCOUNT = "computerAccount";
   /**
    * Computer account operations are sub-paths of AD_COMPUTER_ACCOUNT, such as
    * "computerAccount/resetPassword".
    */
   public static final String AD_COMPUTER_ACCOUNT_RESET_PASSWORD = AD_COMPUTER_ACCOUNT + "/resetPassword";
   public static final String AD_COMPUTER_ACCOUNT_CREATE = AD_COMPUTER_ACCOUNT + "/create";
   public static final String AD_COMPUTER_ACCOUNT_DELETE = AD_COMPUTER_ACCOUNT + "/delete";
   public static final String AD_COMPUTER_ACCOUNT_RESET = AD_COMPUTER_ACCOUNT + "/reset";
   public static final String AD_COMPUTER_ACCOUNT_EXISTS = AD_COMPUTER_ACCOUNT + "/exists";
   public static final String AD_COMPUTER_ACCOUNT_MOVE = AD_COMPUTER_ACCOUNT + "/move";
   /**
    * Being private, this is reachable only through the composed paths below, such as AD_USER_INFO
    * = "userAndGroup/users".
    */
   private static final String AD_USER_AND_GROUP = "userAndGroup";
   public static final String AD_GROUP_MEMBERSHIP = AD_USER_AND_GROUP + "/usersUnderGroup";
   public static final String AD_USER_INFO = AD_USER_AND_GROUP + "/users";
   public static final String AD_UTIL = "util";
   // Util methods for computer account
   public static final String AD_UTIL_GENERATE_PASSWORD =  AD_UTIL + "/generatePassword";
   /**
    * Joined to AD_UTIL like the password path, giving "util/validateComputerAccountName".
    */
   public static final String AD_UTIL_VALIDATE_COMPUTER_ACCOUNT_NAME = AD_UTIL + "/validateComputerAccountName";

   //Discovery APIs
   public static final String DISCOVERY_ROOT_RESOURCE = "discovery";
   public static final String DISCOVERY_SERVICE = "service";
   /**
    * All discovery paths hang off DISCOVERY_SERVICE, and their segments differ from the constant
    * names: resource containers map to "service/resources" and storage containers to
    * "service/storages".
    */
   public static final String DISCOVERY_RESOURCE_CONTAINERS =
                                   DISCOVERY_SERVICE + "/resources";
   public static final String DISCOVERY_HOSTS = DISCOVERY_SERVICE + "/hosts";
   public static final String DISCOVERY_NETWORKS = DISCOVERY_SERVICE + "/networks";
   public static final String DISCOVERY_STORAGE_CONTAINERS =
                                   DISCOVERY_SERVICE + "/storages";
   public static final String DISCOVERY_IMAGES = DISCOVERY_SERVICE + "/images";
   public static final String DISCOVERY_VIRTUAL_MACHINES =
                                   DISCOVERY_SERVICE + "/vms";
   /**
    * The GPU profile paths are "service/vgpuprofiles" and, on the next line,
    * "service/pgpuprofiles".
    */
   public static final String DISCOVERY_VIRTUAL_GPU_PROFILES = DISCOVERY_SERVICE + "/vgpuprofiles";
   public static final String DISCOVERY_PHYSICAL_GPU_PROFILES =  DISCOVERY_SERVICE + "/pgpuprofiles";

   //vCenter Inventory APIs
   public static final String INVENTORY_ROOT_RESOURCE = "inventory";
   /**
    * Unlike the other service prefixes, this one is private and ends in a slash, so the paths
    * below append bare names; INVENTORY_INIT is "service/initialize".
    */
   private static final String INVENTORY_SERVICE = "service/";
   public static final String INVENTORY_INIT = INVENTORY_SERVICE + "initialize";
   public static final String INVENTORY_VC_ROOT = INVENTORY_SERVICE + "root";
   public static final String INVENTORY_DATACENTER = INVENTORY_SERVICE + "datacenter";
   public static final String INVENTORY_VM_FOLDER = INVENTORY_SERVICE + "vmfolder";
   /**
    * Create and delete are nested under the vmfolder segment, giving "service/vmfolder/create" and
    * "service/vmfolder/delete".
    */
   public static final String INVENTORY_CREATE_VM_FOLDER = INVENTORY_SERVICE + "vmfolder/create";
   public static final String INVENTORY_DELETE_VM_FOLDER = INVENTORY_SERVICE + "vmfolder/delete";
   public static final String INVENTORY_VM = INVENTORY_SERVICE + "vm";
   public static final String INVENTORY_DATASTORE = INVENTORY_SERVICE + "datastore";
   public static final String INVENTORY_NETWORK = INVENTORY_SERVICE + "network";
   /**
    * Uses the segment "compute", giving "service/compute".
    */
   public static final String INVENTORY_COMPUTE_RESOURCE = INVENTORY_SERVICE + "compute";
}
