/*
 * Extends the service init spec with the list of provider connections that initialize(CpeInitSpec)
 * receives.
 */
package com.solbevo.daas.cloneprep.model.cpe;

import com.solbevo.daas.cloneprep.common.StringUtil;
import com.solbevo.daas.cloneprep.service.ClonePrepServiceInitSpec;

import java.util.List;

/**
 * Specification required to initialize Cloneprep Engine with given compute providers.
 */
public class CpeInitSpec extends ClonePrepServiceInitSpec {
    public List<ProviderConfig.ProviderConnectionSpec> providerConnSpecList;

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // Parent fields are appended first, so they come before the provider list in the text.
      super.appendFields(sb);
      StringUtil.appendList(sb, "providerConnSpecList", providerConnSpecList);
      return StringUtil.buildString("CpeInitSpec", sb);
    }
}
