// Stand-in for the maker's provider SDK (not served by any registry): how a provider identifies its resources.
package com.solbevo.vdi.provider.api.enums;

public enum ProviderResourceIdType {
    PID, NAME
}
