/*
 * Stand-in for blankj AndroidUtilCode (com.blankj:utilcodex) StringUtils: the members the SDK calls.
 */
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
