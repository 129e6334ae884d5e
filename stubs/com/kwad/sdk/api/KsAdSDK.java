/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.sdk.api;

import android.content.Context;

/** The SDK entry: start it once with the app's KS config; until then it has no load manager. */
public final class KsAdSDK {

    private static KsLoadManager loadManager;

    private KsAdSDK() {
    }

    /** Starts the SDK; it needs the app's KS app id. */
    public static void init(Context context, SdkConfig config) {
        boolean valid = config != null && config.appId != null && !config.appId.isEmpty();
        loadManager = valid ? new KsLoadManager(context.getApplicationContext(), config.appId) : null;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
