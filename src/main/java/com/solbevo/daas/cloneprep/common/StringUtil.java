/*
 * Callers fill one StringBuilder with appendField, appendList and appendSecret in the order the
 * fields should print, then wrap it once with buildString.
 */
package com.solbevo.daas.cloneprep.common;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the toString() text of the specs: "TypeName{name=value, ...}". A secret is written only as
 * set or not set, never in clear.
 */
public final class StringUtil {

    private static final String SECRET_MASK = "********";

    private StringUtil() {
    }

    public static void appendField(StringBuilder sb, String name, Object value) {
        separate(sb).append(name).append('=').append(value);
    }

    public static void appendList(StringBuilder sb, String name, Object[] values) {
        // Arrays print by element, e.g. [a, b]; a null array prints as null.
        appendField(sb, name, values == null ? null : Arrays.toString(values));
    }

    public static void appendList(StringBuilder sb, String name, List<?> values) {
        appendField(sb, name, values);
    }

    public static void appendSecret(StringBuilder sb, String name, String secret) {
        // Any non-null secret prints as the mask and a null one as null, so only whether it is set
        // shows.
        appendField(sb, name, secret == null ? null : SECRET_MASK);
    }

    public static String buildString(String typeName, StringBuilder sb) {
        return typeName + "{" + sb + "}";
    }

    private static StringBuilder separate(StringBuilder sb) {
        // Comma before every pair but the first, e.g. a=1 then b=2 gives "a=1, b=2", with nothing
        // left to trim.
        return sb.length() > 0 ? sb.append(", ") : sb;
    }
}
