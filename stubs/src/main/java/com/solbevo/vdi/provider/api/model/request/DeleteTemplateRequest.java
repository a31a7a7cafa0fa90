// Stand-in for the maker's provider SDK (not served by any registry): delete templates.
package com.solbevo.vdi.provider.api.model.request;

import com.solbevo.vdi.provider.api.model.spec.ResourceSpec;

import java.util.List;

public class DeleteTemplateRequest extends ProviderRequest {
    private List<ResourceSpec> templateSpecs;

    public List<ResourceSpec> getTemplateSpecs() {
        return templateSpecs;
    }

    public void setTemplateSpecs(List<ResourceSpec> templateSpecs) {
        this.templateSpecs = templateSpecs;
    }
}
