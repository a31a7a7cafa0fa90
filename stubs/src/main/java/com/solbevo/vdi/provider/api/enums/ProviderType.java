// Stand-in for the maker's provider SDK (not served by any registry): the provider kinds a client can be made for.
package com.solbevo.vdi.provider.api.enums;

/**
 * IN_MEMORY is the stand-in's provider (a ProviderConnectionSpec names it in providerClientName).
 */
public enum ProviderType {
    IN_MEMORY
}
