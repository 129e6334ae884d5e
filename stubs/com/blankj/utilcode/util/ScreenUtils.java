/*
 * Stand-in for blankj AndroidUtilCode (com.blankj:utilcodex), whose AAR is not used here.
 * The app's screen size, read from the window manager as the library does.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static Point appScreenSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    public static int getAppScreenWidth() {
        return appScreenSize().x;
    }

    public static int getAppScreenHeight() {
        return appScreenSize().y;
    }

    /** The width of the whole screen, system bars included. */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }
}
