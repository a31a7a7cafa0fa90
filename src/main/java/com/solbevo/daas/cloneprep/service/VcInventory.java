package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlService;
import com.solbevo.daas.cloneprep.service.vcobject.VcCertificate;
import com.solbevo.daas.cloneprep.service.vcobject.VcComputeResource;
import com.solbevo.daas.cloneprep.service.vcobject.VcCustomizationSpec;
import com.solbevo.daas.cloneprep.service.vcobject.VcDataCenter;
import com.solbevo.daas.cloneprep.service.vcobject.VcDatacenterView;
import com.solbevo.daas.cloneprep.service.vcobject.VcDatastore;
import com.solbevo.daas.cloneprep.service.vcobject.VcDesktop;
import com.solbevo.daas.cloneprep.service.vcobject.VcGoldenImage;
import com.solbevo.daas.cloneprep.service.vcobject.VcHealth;
import com.solbevo.daas.cloneprep.service.vcobject.VcNetwork;
import com.solbevo.daas.cloneprep.service.vcobject.VcResourcePool;
import com.solbevo.daas.cloneprep.service.vcobject.VcSnapshot;
import com.solbevo.daas.cloneprep.service.vcobject.VcVm;
import com.solbevo.daas.cloneprep.service.vcobject.VcVmFolder;
import com.solbevo.daas.cloneprep.service.vcobject.VcVmInfoEx;

import java.util.List;
import java.util.Set;

/**
 * Virtualization Inventory Service.
 *
 */
@VmodlService(type = "VCINVENTORY")
public interface VcInventory {

   /**
    * Retrieve all datacenters
    *
    * @throws InventoryServiceFault
    */
   List<VcDataCenter> getAllDatacenters(InventoryRootSpec inventoryRootSpec)
         throws InventoryServiceFault;
   /**
    * Retrieve Desktops of template
    *
    * @param rootSpec
    */
   List<VcDesktop> getAllDesktopsForTemplate(InventoryRootSpec rootSpec, String templateMoid)
         throws InventoryServiceFault;
   /**
    * Retrieves VMs in root scope
    */
   List<VcVm> getAllMasterVirtualMachines(InventoryRootSpec inventoryRootSpec)
         throws InventoryServiceFault;

   /**
    * Retrieves VMs in multiple datacenters
    */
   List<VcVm> getAllMasterVirtualMachines(InventoryRootSpec rootSpec,
         Set<String> datacenterMoidList) throws InventoryServiceFault;

   /**
    * Retrieve all clusters
    *
    * @param rootSpec
    * @throws InventoryServiceFault
    */
   List<VcComputeResource> getAllClusters(InventoryRootSpec rootSpec)
         throws InventoryServiceFault;

   /**
    * Retrieves VCenter vswitch/Port group for computer cluster in vcenter
    */
   List<VcNetwork> getNetworksInCluster(InventoryRootSpec rootSpec,
         String clusterCompRsrcName) throws InventoryServiceFault;

   /**
    * Retrieves VcResourcePool by computeClusterName
    *
    * @param rootSpec
    * @param hostComputeClusterName
    */
   List<VcResourcePool> getResourcePoolsInCluster(
         InventoryRootSpec rootSpec, String hostComputeClusterName)
         throws InventoryServiceFault;

   /**
    * Retrieves VcDatastore in vcenter
    */
   List<VcDatastore> getAllDatastores(InventoryRootSpec rootSpec)
         throws InventoryServiceFault;

   /**
    * Retrieves VCenter vswitch/Port group in vcenter
    *
    * @param rootSpec
    * @param datacenterMoid
    */
   List<VcNetwork> getNetworksInDatacenter(InventoryRootSpec rootSpec,
         String datacenterMoid) throws InventoryServiceFault;

   /**
    * Retrieves all Golden images VMs in the Datacenter
    *
    * @param rootSpec
    */
   List<VcGoldenImage> getGoldenImages(InventoryRootSpec rootSpec)
         throws InventoryServiceFault;

   /**
    * Overload that also takes a set of template IDs. The one-argument form above takes no such
    * set. Both return VcGoldenImage, which is a VcVm with its snapshot list.
    */
   List<VcGoldenImage> getGoldenImages(InventoryRootSpec rootSpec, Set<String> templateIds) throws InventoryServiceFault;

   /**
    * Retrieves all ALL VMs in the Datacenter
    *
    * @param inventoryRootSpec
    * @param datacenterMoidList
    */
   List<VcVmInfoEx> getInfraVms(InventoryRootSpec inventoryRootSpec,
         String parsedClone, Set<String> datacenterMoidList) throws InventoryServiceFault;

   /**
    * Retrieves VcClusters in datacenter
    */
   List<VcComputeResource> getClustersInDatacenter(InventoryRootSpec rootSpec, String hostComputeDatacenterName) throws InventoryServiceFault;

   /**
    * Retrieves VM snapshots for VM.
    */
   List<VcSnapshot> getSnapshotsForVM(InventoryRootSpec inventoryRootSpec,
         String vmMoId) throws InventoryServiceFault;

   /**
    * Retrieves all Customization Spec
    *
    * @param inventoryRootSpec
    */
   List<VcCustomizationSpec> getCustomizationSpec(InventoryRootSpec inventoryRootSpec)
         throws InventoryServiceFault;

   /**
    * Retrieves all networks
    *
    * @param rootSpec
    */
   List<VcNetwork> getAllNetworks(InventoryRootSpec rootSpec)
         throws InventoryServiceFault;

   /**
    * Retrieve Datastores in cluster
    */
   List<VcDatastore> getDatastoresInCluster(InventoryRootSpec rootSpec,
         String clusterId) throws InventoryServiceFault;

   /**
    * Retrieves the VM folder tree of a datacenter
    *
    * @param rootSpec
    * @param vmFoldername
    */
   VcVmFolder getVmFoldersInDatacenter(InventoryRootSpec rootSpec,
         String vmFoldername) throws InventoryServiceFault;

   /**
    * Retrieves Datastores in datacenter
    *
    * @param rootSpec
    */
   List<VcDatastore> getDatastoresInDatacenter(InventoryRootSpec rootSpec, String datacenterId)
         throws InventoryServiceFault;

   /**
    * Retrieves the datacenter views
    *
    * @param rootSpec
    */
   List<VcDatacenterView> getDatacentersView(InventoryRootSpec rootSpec)
         throws InventoryServiceFault;

   /**
    * Retrieves VC Health
    *
    * @param inventoryRootSpec
    * @throws InventoryServiceFault
    */
   VcHealth getVcHealth(InventoryRootSpec inventoryRootSpec)
         throws InventoryServiceFault;

   /**
    * This is the only method here with no throws clause, so callers get no checked
    * InventoryServiceFault from it. The returned VcCertificate has connectionSuccessful and reason
    * fields. connectionSuccessful is a primitive boolean, so it reads false unless it was set.
    */
   VcCertificate validateVcCertificate(InventoryRootSpec inventoryRootSpec);
}
