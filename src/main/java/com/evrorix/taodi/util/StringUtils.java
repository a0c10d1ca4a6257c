/*
 * Null-tolerant checks on strings for emptiness and for the "1"/"0" flag form.
 */
package com.evrorix.taodi.util;

public class StringUtils {

    /**
     * Null and "" are both empty.
     */
    public static boolean isEmpty(String str) {
        // Whitespace such as " " has length 1, so it is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Flags are kept as "1" and "0"; only "1" is true.
     */
    public static boolean isTrue(String str) {
        return "1".equals(str);
    }

}
