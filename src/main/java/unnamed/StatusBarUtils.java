/*
 * Measures the status bar height and sets window flags and colors for a transparent or tinted
 * status bar on different API levels. getStatusBarHeight tries a reflective resource lookup first,
 * then Resources.getIdentifier, then a 36dp default. It stores the result in a static field that
 * every caller shares. setStatusBarTranslucent turns a boolean into a call to
 * setTransparentStatusBar. On API 21+ that draws behind the bar and colors it, and on 23+ it can
 * switch to dark icons. On 19–20 it falls back to translucent flags plus StatusBarTintHelper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class StatusBarUtils {
    /**
     * 0 means not yet measured; any value of zero or less makes the next call measure again.
     */
    private static int cachedStatusBarHeight = 0;

    private static int getDefaultStatusBarHeight() {
        return DensityUtils.dp2px(36.0f);
    }

    private static int getStatusBarHeightFromResources(Resources r) {
        // -1 stands for not found, so the caller's check for zero or less moves on to the default.
        int result = -1;
        int id = r.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        // getIdentifier returns 0 when no resource matches.
        if (id > 0) {
            result = r.getDimensionPixelSize(id);
        }
        return result;
    }

    public static void setLightStatusBar(Activity act) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = act.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Resources r) {
        // Null resources return the default straight away, without reading or writing the cache.
        if (r == null) {
            return getDefaultStatusBarHeight();
        }
        int result = cachedStatusBarHeight;
        if (result <= 0) {
            try {
                Class<?> cls = Class.forName(StringDecoder.decode(""));
                Object obj = cls.newInstance();
                // Reads a field of the reflected instance, turns it into an int resource id
                // through toString, and looks up its size. Any failure on the way leaves result at
                // zero or less, so the next step runs.
                int resId = Integer.parseInt(cls.getField(StringDecoder.decode("")).get(obj).toString());
                result = r.getDimensionPixelSize(resId);
                cachedStatusBarHeight = result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result <= 0) {
            result = getStatusBarHeightFromResources(r);
            // If this stores -1, the default step below overwrites it.
            cachedStatusBarHeight = result;
        }
        if (result <= 0) {
            result = getDefaultStatusBarHeight();
            cachedStatusBarHeight = result;
        }
        return result;
    }

    public static void setViewHeightToStatusBar(Context context, View v) {
        // Below API 19, or when the view has no layout params, the view is left as it is.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            if (params != null) {
                params.height = statusBarHeight;
                v.setLayoutParams(params);
            }
        }
    }

    public static void setTransparentStatusBar(@NonNull Activity activity, boolean isLightStyle, int transparentColor, int fallbackColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These flags let content draw under the status bar. Because setSystemUiVisibility
            // replaces the value, any other visibility flags set earlier are cleared.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Only 23+ takes transparentColor and the light flag, since
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. On 21–22 fallbackColor is used
            // instead.
            if (Build.VERSION.SDK_INT >= 23) {
                window.setStatusBarColor(transparentColor);
                if (isLightStyle) {
                    setLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(fallbackColor);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19–20 has no setStatusBarColor, so the bar is made translucent and tinted by the
            // helper. Exceptions from the helper are ignored, and the translucent flag stays set.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                StatusBarTintHelper tintManager = new StatusBarTintHelper(activity);
                tintManager.setStatusBarVisible(true);
                tintManager.setTintColor(fallbackColor);
            } catch (Exception e) {
            }
        }
    }

    public static void setStatusBarTranslucent(Activity activity, boolean enableTransparency) {
        if (activity == null) {
            return;
        }
        // If enableTransparency is false, the light style is on: color 0 on 23+ and 855638016 as
        // the fallback below that. If it is true, the light flag is not set and both colors are 0.
        boolean isLightStyle = !enableTransparency;
        setTransparentStatusBar(activity, isLightStyle, 0, isLightStyle ? 855638016 : 0);
    }

    public static void setTranslucentWindow(Window window) {
        // Below API 19 the status bar is hidden outright with FULLSCREEN; from 19 on it is made
        // translucent instead.
        if (Build.VERSION.SDK_INT < 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
