/*
 * Stand-in for blankj AndroidUtilCode's ProcessUtils: the name of the running process.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        String name = Application.getProcessName();
        return name != null ? name : Utils.getApp().getPackageName();
    }
}
