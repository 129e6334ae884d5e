/*
 * Persists a name, a token, the time the token was saved and a timeout in one MMKV instance that
 * MMKVUtils opens by a fixed ID. Every accessor is static and fetches that instance on each call.
 * Unset values read back as "" for strings and 0 for longs.
 */
package unnamed;

import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

/**
 * MMKV 配置存储
 */
public class SettingsStore {
    private static final String keyName = StringCipher.decode("");
    private static final String keyToken = StringCipher.decode("");
    private static final String keyTime = StringCipher.decode("");
    private static final String keyTimeout = StringCipher.decode("");
    private static final String keyStore = StringCipher.decode("");

    public SettingsStore() {
    }

    public static MMKV getMmkv() {
        return MMKVUtils.mmkvWithID(keyStore);
    }

    public static String getName() {
        return getMmkv().getString(keyName, "");
    }

    public static void setName(String name) {
        getMmkv().encode(keyName, name);
    }

    public static String getToken() {
        return getMmkv().getString(keyToken, "");
    }

    public static void setToken(String token) {
        getMmkv().encode(keyToken, token);
        // A second, separate write stamps wall-clock milliseconds since the epoch, so getTime
        // reports when the token was last set.
        getMmkv().encode(keyTime, System.currentTimeMillis());
    }

    public static long getTime() {
        return getMmkv().getLong(keyTime, 0L);
    }

    public static long getTimeout() {
        return getMmkv().getLong(keyTimeout, 0L);
    }

    public static void setTimeout(long timeout) {
        getMmkv().encode(keyTimeout, timeout);
    }
}
