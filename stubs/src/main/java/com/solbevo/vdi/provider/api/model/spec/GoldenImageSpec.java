// Stand-in for the maker's provider SDK (not served by any registry): the VM or template a clone or template is made from.
package com.solbevo.vdi.provider.api.model.spec;

/**
 * A VM (with an optional snapshot), or a template when the image type starts with TEMPLATE.
 */
public class GoldenImageSpec extends ResourceSpec {
    private ResourceSpec snapshot;
    private String imageType;

    public ResourceSpec getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(ResourceSpec snapshot) {
        this.snapshot = snapshot;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public boolean isTemplate() {
        return imageType != null && imageType.startsWith("TEMPLATE");
    }
}
