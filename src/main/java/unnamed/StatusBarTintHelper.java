/*
 * Adds colored placeholder views behind an activity's translucent status bar and navigation bar.
 * The constructor reads whether each bar is translucent from theme attributes and window flags. It
 * measures the bars through SystemBarConfig and adds one hidden view to the decor view for each
 * translucent bar. The setters only touch views that were added, so translucentStatus and
 * translucentNavigation also record whether statusBarView and navigationBarView exist. A static
 * initializer reads a value once through reflection, and SystemBarConfig uses that value to
 * override whether a navigation bar is present.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class StatusBarTintHelper {


    /**
     * Null below API 19 or when the reflective lookup throws; in that case neither override in
     * checkHasNavBar matches.
     */
    private static String romProperty;

    /**
     * Measured once in the constructor and never refreshed, so orientation changes after
     * construction are not reflected.
     */
    private final SystemBarConfig systemBarConfig;

    //透明实现的占位view
    private View statusBarView;
    //底边填充栏
    private View navigationBarView;

    private boolean statusBarVisible;

    //是否有透明的状态栏
    private boolean translucentStatus;

    //是否有透明的底边栏(有的手机是实体按键)
    private boolean translucentNavigation;

    static {
        // On API 19 and up, this looks up a class and a static method by name and calls the method
        // with one string; any Throwable leaves romProperty null.
        if (Build.VERSION.SDK_INT >= 19) {
            Class<?> cls;
            try {
                cls = Class.forName(SdkLoadHelper.a(""));
                Method m = cls.getDeclaredMethod(SdkLoadHelper.a(""), String.class);
                m.setAccessible(true);
                romProperty = (String) m.invoke(null, SdkLoadHelper.a(""));
            } catch (Throwable t) {
                romProperty = null;
            }
        }
    }


    @TargetApi(19)
    public StatusBarTintHelper(Activity activity) {
        Window window = activity.getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();

        //预留透明栏占位view
        if (Build.VERSION.SDK_INT >= 19) {
            // Theme attributes are read first, and recycle in finally frees the TypedArray even if
            // a read throws.
            TypedArray arr = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus,
                    android.R.attr.windowTranslucentNavigation});
            try {
                translucentStatus = arr.getBoolean(0, false);
                translucentNavigation = arr.getBoolean(1, false);
            } finally {
                arr.recycle();
            }

            //静态设置的透明栏
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Window flags can only turn translucency on, so a flag set in code counts even when
            // the theme leaves it off.
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                translucentStatus = true;
            }
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                translucentNavigation = true;
            }

        }

        // Measurement comes before deciding which views to add, since both view sizes come from
        // it.
        systemBarConfig = new SystemBarConfig(activity, translucentStatus, translucentNavigation);

        // Translucent navigation is dropped when no navigation bar is detected, e.g. with hardware
        // keys no bottom view is added and the status view gets no right margin.
        if (!systemBarConfig.isNavBarPresent()) {
            translucentNavigation = false;
        }

        // The status view is added only after translucentNavigation is final, because addStatusBar
        // reads it for its margin.
        if (translucentStatus) {
            addStatusBar(activity, decorView);
        }


        if (translucentNavigation) {
            addNavigationBar(activity, decorView);
        }


    }


    private void addNavigationBar(Context context, ViewGroup parent) {
        navigationBarView = new View(context);
        FrameLayout.LayoutParams lp;
        // On large screens or in portrait the strip spans the bottom at the bar's height;
        // otherwise it is a full-height strip on the right at the bar's width.
        if (systemBarConfig.isLargeScreen()) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    systemBarConfig.getNavBarHeight());
            lp.gravity = Gravity.BOTTOM;

        } else {
            lp = new FrameLayout.LayoutParams(systemBarConfig.getNavBarWidth(),
                    FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
        }

        navigationBarView.setLayoutParams(lp);
        // Starts with a fixed default color and hidden as GONE.
        navigationBarView.setBackgroundColor(-1728053248);
        navigationBarView.setVisibility(View.GONE);
        parent.addView(navigationBarView);
    }

    private void addStatusBar(Context context, ViewGroup parent) {
        statusBarView = new View(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                systemBarConfig.getStatusBarHeight());
        lp.gravity = Gravity.TOP;
        // When the navigation strip sits on the right, the status view stops short of it by that
        // strip's width.
        if (translucentNavigation && !systemBarConfig.isLargeScreen()) {
            lp.rightMargin = systemBarConfig.getNavBarWidth();
        }
        statusBarView.setLayoutParams(lp);
        statusBarView.setBackgroundColor(-1728053248);
        // The status view stays GONE until setStatusBarVisible(true) is called.
        statusBarView.setVisibility(View.GONE);
        parent.addView(statusBarView);
    }

    public void setNavigationBarColor(int color) {
        // The guard matches the condition under which the view was added, so with no translucent
        // navigation the call does nothing instead of touching a null view.
        if (translucentNavigation) {
            navigationBarView.setBackgroundColor(color);
        }
    }

    public void setStatusBarColor(int color) {
        // Same guard as the navigation setter: without translucent status there is no status view
        // to color.
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setStatusBarVisible(boolean visible) {
        // The flag is stored even when there is no status view to change.
        this.statusBarVisible = visible;
        if (translucentStatus) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTintColor(int color) {
        // One color goes to both bars, and each part is skipped for a bar that is not translucent.
        setStatusBarColor(color);
        setNavigationBarColor(color);
    }


    /**
     * 系统状态栏、底边栏的尺寸信息
     */
    public static class SystemBarConfig {
        private static final String STATUS_BAR_HEIGHT_RES_NAME = SdkLoadHelper.a("");
        private static final String NAV_BAR_HEIGHT_RES_NAME = SdkLoadHelper.a("");
        private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = SdkLoadHelper.a("");
        private static final String NAV_BAR_WIDTH_RES_NAME = SdkLoadHelper.a("");
        private static final String SHOW_NAV_BAR_RES_NAME = SdkLoadHelper.a("");

        private final int statusBarHeight;
        private final int actionBarHeight;
        private final boolean hasNavBar;
        private final int navBarWidth;
        private final int navBarHeight;

        private final boolean hasTranslucentNavigation;
        private final boolean hasTranslucentStatus;
        private final boolean isPortrait;
        private final float smallestWidthDp;

        @SuppressLint("NewApi")
        private float getSmallestWidthDp(Activity activity) {
            // On API 16 and up, real metrics cover the whole display including bar areas; older
            // versions use the app area.
            DisplayMetrics metrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            // E.g. 1080 x 1920 px at density 3.0 gives 360 x 640 dp, so the result is 360.
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }


        @TargetApi(14)
        private int getActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                // Resolves the theme's action bar size and converts it to pixels with the current
                // display metrics; below API 14 the result stays 0.
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data,
                        context.getResources().getDisplayMetrics());
            }
            return result;
        }

        private int getDimensionByName(Resources res, String key) {
            int result = 0;
            int resourceId = res.getIdentifier(key, SdkLoadHelper.a(""), SdkLoadHelper.a(""));
            // getIdentifier returns 0 for an unknown name, so a missing resource yields a size of
            // 0.
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }


        private int readNavBarHeight(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && checkHasNavBar(context)) {
                String key;
                // The height resource differs by orientation, which is why isPortrait must be set
                // before this runs.
                if (isPortrait) {
                    key = NAV_BAR_HEIGHT_RES_NAME;
                } else {
                    key = NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME;
                }
                // Returns 0 when no navigation bar is detected, which in turn makes hasNavBar
                // false.
                return getDimensionByName(res, key);
            }
            return result;
        }


        private int readNavBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && checkHasNavBar(context)) {
                // Also returns 0 without a detected navigation bar, so the right-side strip and
                // margin would be zero wide.
                return getDimensionByName(res, NAV_BAR_WIDTH_RES_NAME);
            }
            return result;
        }


        /**
         * 判断是否有底部栏(有的手机使用的实体按键)<br/>
         */
        @TargetApi(14)
        private boolean checkHasNavBar(Context context) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, SdkLoadHelper.a(""), SdkLoadHelper.a(""));
            // When the system resource exists, its value is used unless romProperty forces it off
            // or on; without it, a device lacking a permanent menu key is assumed to have a
            // navigation bar.
            if (resourceId != 0) {
                boolean hasNav = res.getBoolean(resourceId);

                // check override flag
                if (SdkLoadHelper.a("").equals(romProperty)) {
                    hasNav = false;
                } else if (SdkLoadHelper.a("").equals(romProperty)) {
                    hasNav = true;
                }

                return hasNav;
            } else { // fallback
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }

        public int getNavBarHeight() {
            return navBarHeight;
        }

        public int getNavBarWidth() {
            return navBarWidth;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public boolean isNavBarPresent() {
            return hasNavBar;
        }

        public boolean isLargeScreen() {
            // A smallest width of at least 600 dp, or portrait orientation, counts as large here.
            return smallestWidthDp >= 600 || isPortrait;
        }


        private SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
            Resources resources = activity.getResources();
            // Orientation is read first because readNavBarHeight picks its resource by it.
            isPortrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = getSmallestWidthDp(activity);
            statusBarHeight = getDimensionByName(resources, STATUS_BAR_HEIGHT_RES_NAME);
            actionBarHeight = getActionBarHeight(activity);
            navBarHeight = readNavBarHeight(activity);
            navBarWidth = readNavBarWidth(activity);
            // Presence is derived from height, so a bar whose height resource reads 0 counts as
            // absent.
            hasNavBar = (navBarHeight > 0);

            hasTranslucentStatus = translucentStatus;
            hasTranslucentNavigation = translucentNavigation;
        }

    }
}
