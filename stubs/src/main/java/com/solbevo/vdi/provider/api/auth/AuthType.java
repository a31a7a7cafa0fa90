// Stand-in for the maker's provider SDK (not served by any registry): how a client authenticates.
package com.solbevo.vdi.provider.api.auth;

public enum AuthType {
    USERNAME_PASSWORD
}
