// Stand-in for the maker's provider SDK (not served by any registry): make templates from a powered-off VM.
package com.solbevo.vdi.provider.api.model.request;

import com.solbevo.vdi.provider.api.model.spec.GoldenImageSpec;
import com.solbevo.vdi.provider.api.model.spec.ResourceSpec;
import com.solbevo.vdi.provider.api.model.spec.VmContainerSpec;

import java.util.List;

public class CreateTemplateRequest extends ProviderRequest {
    private GoldenImageSpec goldenImageSpec;
    private List<ResourceSpec> templateSpecs;
    private VmContainerSpec templateContainer;

    public GoldenImageSpec getGoldenImageSpec() {
        return goldenImageSpec;
    }

    public void setGoldenImageSpec(GoldenImageSpec goldenImageSpec) {
        this.goldenImageSpec = goldenImageSpec;
    }

    public List<ResourceSpec> getTemplateSpecs() {
        return templateSpecs;
    }

    public void setTemplateSpecs(List<ResourceSpec> templateSpecs) {
        this.templateSpecs = templateSpecs;
    }

    public VmContainerSpec getTemplateContainer() {
        return templateContainer;
    }

    public void setTemplateContainer(VmContainerSpec templateContainer) {
        this.templateContainer = templateContainer;
    }
}
