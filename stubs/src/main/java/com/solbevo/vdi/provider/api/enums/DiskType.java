// Stand-in for the maker's provider SDK (not served by any registry): disk kind of a clone.
package com.solbevo.vdi.provider.api.enums;

public enum DiskType {
    FULL, LINKED
}
