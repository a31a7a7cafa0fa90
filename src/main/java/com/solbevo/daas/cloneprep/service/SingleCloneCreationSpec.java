/*
 * Adds no fields to SingleCloneSpec; toString reuses the inherited appendFields and only swaps the
 * label for SingleCloneCreationSpec.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class SingleCloneCreationSpec extends SingleCloneSpec {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendFields(sb);
        return buildString("SingleCloneCreationSpec", sb);
    }
}
