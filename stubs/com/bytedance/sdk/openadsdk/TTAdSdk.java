/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The SDK entry: start it once with the app's CSJ config, then load through its manager. */
public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    /** Starts the SDK; it needs the app's CSJ app id. */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig != null && adConfig.getAppId() != null && !adConfig.getAppId().isEmpty() ? adConfig : null;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
