/*
 * Static helpers for common analytics fields: device language, time-zone offset, screen size in
 * natural orientation, and copying JSON fields. They read only the default locale and time zone
 * and keep no state.
 */
package com.telmeno.core.sensorsdata;

import android.view.Surface;

import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计公共参数（语言、时区、屏幕尺寸）和 JSON 合并的工具。
 */
public class StatisticsDataUtils {

    public static String getLanguage() {
        // Gives the language code only, such as "zh", without the country.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 与 UTC 的时差（分钟）
     */
    public static String getTimezoneOffset() {
        // The offset applies at this moment, daylight saving included. UTC+8 gives 28800000 /
        // 60000 = "480"; zones west of UTC give negatives.
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
    }

    /**
     * 自然方向（未旋转时）的屏幕宽度
     */
    public static int getScreenWidth(int rotation, int width, int height) {
        // Example: at ROTATION_90 with width 2400 and height 1080 this returns 1080.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? width : height;
    }

    /**
     * 自然方向（未旋转时）的屏幕高度
     */
    public static int getScreenHeight(int rotation, int width, int height) {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? height : width;
    }

    /**
     * 把 source 的所有字段写入 dest
     */
    public static void mergeJson(JSONObject source, JSONObject dest) {
        if (source == null || dest == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Keys already present in dest are overwritten by the source values.
                dest.put(key, source.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
