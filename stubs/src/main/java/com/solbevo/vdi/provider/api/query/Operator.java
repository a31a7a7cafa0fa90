// Stand-in for the maker's provider SDK (not served by any registry): comparison of a query condition.
package com.solbevo.vdi.provider.api.query;

public enum Operator {
    EQ
}
