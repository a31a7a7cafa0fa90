/*
 * Extends SingleCloneSpec with a required PersistentDiskActionSpec; toString prints the inherited
 * fields through appendFields first, then diskActionSpec, under the SingleCloneFinalizeSpec label.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class SingleCloneFinalizeSpec extends SingleCloneSpec {
    public PersistentDiskActionSpec diskActionSpec;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendFields(sb);
        appendField(sb, "diskActionSpec", diskActionSpec);
        return buildString("SingleCloneFinalizeSpec", sb);
    }
}
