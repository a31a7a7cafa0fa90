/*
 * Extends SingleCloneSpec with two required nested specs, an archive spec and a disk action spec;
 * toString prints the inherited fields via appendFields, then cloneArchiveSpec and diskActionSpec,
 * labelled SingleCloneResyncSpec.
 */
package com.solbevo.daas.cloneprep.service;

import com.solbevo.daas.cloneprep.annotations.ngvc2vmodl.VmodlDataClass;

import static com.solbevo.daas.cloneprep.common.StringUtil.appendField;
import static com.solbevo.daas.cloneprep.common.StringUtil.buildString;

@VmodlDataClass
public class SingleCloneResyncSpec extends SingleCloneSpec {
    public CloneArchiveSpec cloneArchiveSpec;
    public PersistentDiskActionSpec diskActionSpec;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendFields(sb);
        appendField(sb, "cloneArchiveSpec", cloneArchiveSpec);
        appendField(sb, "diskActionSpec", diskActionSpec);
        return buildString("SingleCloneResyncSpec", sb);
    }
}
