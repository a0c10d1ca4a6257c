/*
 * Wraps null checks as named static predicates.
 */
package com.evrorix.taodi.util;

public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean notNull(Object object) {
        return object != null;
    }

}
