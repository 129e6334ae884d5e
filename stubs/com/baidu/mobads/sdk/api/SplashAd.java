/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mobads.sdk.internal.dn;

/** A splash: shows over the activity and is dismissed by "baidu_skip" or after 5 s. */
public class SplashAd extends StubBaiduAd {
    static final long SHOW_MS = 5000;

    private final SplashInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** the SDK's inner ad object */
    private final dn adProd = new dn();
    private View layer;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        super(context, placeId);
        this.listener = listener;
        setRequestParameters(parameters);
    }

    public void load() {
        post(() -> {
            String error = requestError();
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        layer = overActivity(activity, () -> {
            listener.onAdPresent();
            handler.postDelayed(this::dismiss, SHOW_MS);
        }, listener::onAdClick, "baidu_skip", this::dismiss);
    }

    private void dismiss() {
        if (layer != null) {
            handler.removeCallbacksAndMessages(null);
            remove(layer);
            layer = null;
            listener.onAdDismissed();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        remove(layer);
        layer = null;
    }
}
