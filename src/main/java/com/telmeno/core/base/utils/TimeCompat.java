/*
 * Single point for reading wall-clock time in milliseconds since the epoch.
 */
package com.telmeno.core.base.utils;

public class TimeCompat {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
