/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.internal.dn;

import adstub.AdStubViews;

/** A splash: shows over the activity and is dismissed by "baidu_skip" or after 5 s. */
public class SplashAd extends StubBaiduAd {
    static final long SHOW_MS = 5000;

    private final SplashInteractionListener listener;
    private final Runnable timeUp = this::dismiss;
    /** the SDK's inner ad object */
    private final dn adProd = new dn();
    private View layer;

    public SplashAd(Context context, String placeId, RequestParameters parameters, SplashInteractionListener listener) {
        super(context, placeId);
        this.listener = listener;
        setRequestParameters(parameters);
    }

    public void load() {
        AdStubViews.answer(this::requestError, listener::onAdFailed, () -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        layer = overActivity(activity, () -> {
            listener.onAdPresent();
            AdStubViews.postDelayed(timeUp, SHOW_MS);
        }, listener::onAdClick, "baidu_skip", this::dismiss);
    }

    private void dismiss() {
        if (layer != null) {
            AdStubViews.cancel(timeUp);
            AdStubViews.remove(layer);
            layer = null;
            listener.onAdDismissed();
        }
    }

    public void destroy() {
        AdStubViews.cancel(timeUp);
        AdStubViews.remove(layer);
        layer = null;
    }
}
