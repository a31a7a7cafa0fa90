// Stand-in for the maker's provider SDK (not served by any registry): what a provider lists, page by page.
package com.solbevo.vdi.provider.api.operations;

import com.solbevo.vdi.provider.api.model.response.VmInfo;
import com.solbevo.vdi.provider.api.query.Page;
import com.solbevo.vdi.provider.api.query.ResourceQuery;

public interface DiscoveryOperations {
    /**
     * The page the query asks for of the VMs that meet all its conditions. Known condition keys:
     * containerName and container_value (the VM container's name), container_key (its key).
     */
    Page<VmInfo> listVMs(ResourceQuery query);
}
