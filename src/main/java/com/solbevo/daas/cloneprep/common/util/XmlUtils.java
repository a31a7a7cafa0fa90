/*
 * Static XML text helpers.
 */
package com.solbevo.daas.cloneprep.common.util;

/**
 * XML helpers.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Removes the characters that XML 1.0 does not allow. Null stays null.
     */
    public static String excludeInvalidXMLChars(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        s.codePoints().filter(c -> c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF)).forEach(sb::appendCodePoint);
        return sb.toString();
    }
}
