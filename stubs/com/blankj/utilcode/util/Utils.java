/*
 * Stand-in for blankj AndroidUtilCode (com.blankj:utilcodex), whose AAR is not used here.
 * Finds the running Application the way the library does, through ActivityThread.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private Utils() {
    }

    public static Application getApp() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
