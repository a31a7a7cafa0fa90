// Stand-in for the maker's logging library (not served by any registry): the one constant CPLogger uses.
package com.solbevo.vdi.logger.util;

public final class StringUtils {

    public static final String EMPTY = "";

    private StringUtils() {
    }
}
