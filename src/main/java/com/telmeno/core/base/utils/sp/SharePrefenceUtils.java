/*
 * Typed reads and writes over one private SharedPreferences file named by spName. Reads share a
 * type-checked lookup with fixed defaults. Writes use apply, so later reads see the value at once
 * while the disk write finishes in the background.
 */
package com.telmeno.core.base.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefenceUtils {

    private final SharedPreferences sp;

    public SharePrefenceUtils(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /** As in MMKV, a key last written with another type reads as the default (no ClassCastException). */
    private <T> T get(String key, Class<T> type, T defValue) {
        // getAll is read on every call. A missing key gives null, which isInstance rejects, so it
        // also falls back to the default.
        Object value = sp.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return get(key, Boolean.class, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return get(key, String.class, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // Example: a key written with putLong reads here as 0, since a Long is not an Integer.
        return get(key, Integer.class, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return get(key, Long.class, 0L);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
