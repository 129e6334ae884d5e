/*
 * Stand-in for the ShuzilM (数盟) device-id SDK's cn.shuzilm.core.Main (proprietary AAR, not served).
 * Answers asynchronously on the main thread with ids derived from the device's Android ID and the API key
 * given to init; without a key (or without an Android ID) it answers an empty id.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {

    private static volatile String apiKey;

    public static void init(Context context, String key) {
        apiKey = key;
    }

    /** A collection option of the real SDK; the ids here do not depend on it. */
    public static void setConfig(String key, String value) {
    }

    /** CDID: the "query id" of this device for the app's key and channel. */
    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        answer(context, listener, "query:" + channel);
    }

    /** OAID as the SDK reads it from the device. */
    public static void getOpenAnmsID(Context context, Listener listener) {
        answer(context, listener, "oaid");
    }

    private static void answer(Context context, Listener listener, String kind) {
        String key = apiKey;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = TextUtils.isEmpty(key) || TextUtils.isEmpty(androidId) ? ""
                : UUID.nameUUIDFromBytes((kind + key + androidId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(id));
    }
}
