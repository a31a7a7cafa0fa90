// Stand-in for the maker's Nutanix driver (not served by any registry): a Prism VM template: the category (id = key, name = value) and, for a clone, its source, cluster, NICs and size.
package com.vmware.horizon.sg.clouddriver.impl.nutanix.model;

import com.vmware.horizon.sg.clouddriver.base.model.VmCustomization;
import com.vmware.horizon.sg.clouddriver.base.model.VmTemplate;

public class VmTemplateNutanix extends VmTemplate {
    private ImageConfigNutanix image;
    private ResourceContainerConfigNutanix container;
    private NetworkConfigNutanix network;
    private VmCustomization vmSpec;

    public ImageConfigNutanix getImage() { return image; }
    public void setImage(ImageConfigNutanix image) { this.image = image; }
    public ResourceContainerConfigNutanix getContainer() { return container; }
    public void setContainer(ResourceContainerConfigNutanix container) { this.container = container; }
    public NetworkConfigNutanix getNetwork() { return network; }
    public void setNetwork(NetworkConfigNutanix network) { this.network = network; }
    public void setVmSpec(VmCustomization spec) { this.vmSpec = spec; }
}
