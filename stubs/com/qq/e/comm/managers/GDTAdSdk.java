/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** Started with an app id. */
    public static boolean isStarted() {
        return !TextUtils.isEmpty(appId);
    }

    public static Manager getGDTAdManger() {
        return new Manager();
    }

    public static class Manager {
        /** The S2S buyer id: derived from the app id; empty before the SDK is started. */
        public String getBuyerId(Map<String, Object> params) {
            return isStarted() ? "buyer-" + appId : "";
        }
    }
}
