/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdStubViews;

/**
 * A template interstitial: loads its material and reports it cached (for image placements too, through the
 * video-cached callback), then shows over the activity with a "baidu_close" button.
 */
public class ExpressInterstitialAd extends StubBaiduAd {
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String placeId) {
        super(context, placeId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdStubViews.answer(this::requestError, error -> listener.onAdFailed(ERROR_REQUEST, error), () -> {
            ready = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        View[] layer = new View[1];
        layer[0] = overActivity(activity, listener::onADExposed, listener::onAdClick, "baidu_close", () -> {
            AdStubViews.remove(layer[0]);
            listener.onAdClose();
        });
    }
}
