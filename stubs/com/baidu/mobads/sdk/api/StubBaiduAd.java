/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;

import adstub.AdStubViews;

/**
 * What every stand-in ad shares: its placement and app SID, the request's checks, its price and bidding notices
 * (logged under {@link #LOG_TAG}), and its layers.
 */
abstract class StubBaiduAd {
    static final String LOG_TAG = "BaiduMobAds";
    static final int ERROR_REQUEST = 1040001;

    final Context context;
    final String placeId;
    String appSid;
    RequestParameters parameters;

    StubBaiduAd(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.parameters = parameters;
    }

    /** Why the request fails (no app SID, an empty or non-numeric placement id), or null when it loads. */
    String requestError() {
        if (appSid == null || appSid.isEmpty()) {
            return "appsid is empty";
        }
        return placeId != null && placeId.matches("\\d+") ? null : "invalid placement id: " + placeId;
    }

    /** Placements whose id starts with 9 serve video material. */
    boolean isVideo() {
        return placeId.startsWith("9");
    }

    String title() {
        return "Baidu ad " + placeId;
    }

    /** The ad's price level in cents: the last four digits of its placement id. */
    public String getECPMLevel() {
        // Here the price comes from the placement id alone, so placement 9000123 always gives
        // "123", while the real SDK reports the level its server priced for the loaded ad.
        return String.valueOf(Long.parseLong(placeId) % 10000);
    }

    public void biddingSuccess(String ecpm) {
        Log.i(LOG_TAG, "biddingSuccess " + placeId + " " + ecpm);
    }

    public void biddingFail(String reason, HashMap<String, Object> params) {
        Log.i(LOG_TAG, "biddingFail " + placeId + " " + reason + " " + params);
    }

    /** A layer with the ad's title that reports its clicks. */
    FrameLayout layer(Runnable onClick) {
        FrameLayout layer = AdStubViews.layer(context, title());
        layer.setOnClickListener(v -> onClick.run());
        return layer;
    }

    /** A full-screen layer over the activity, with a button found by its tag. */
    FrameLayout overActivity(Activity activity, Runnable onShown, Runnable onClick, String tag, Runnable onButton) {
        FrameLayout layer = layer(onClick);
        AdStubViews.button(layer, tag, onButton);
        AdStubViews.whenShown(layer, onShown);
        AdStubViews.overActivity(activity, layer);
        return layer;
    }
}
