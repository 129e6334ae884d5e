/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import adstub.AdStubViews;

/** Loads ads: checks the scene, then answers on the main thread with ads built from it. */
public final class KsLoadManager {
    static final int ERROR_POS_ID = 40003;

    private final Context context;
    private final String appId;

    KsLoadManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface Fail {
        void onError(int code, String msg);
    }

    /** Answers on the main thread: the scene's ads, or an error for a placement id that is not a valid one. */
    private <T> void answer(KsScene scene, Fail fail, Consumer<List<T>> load) {
        // Builds the ads locally with no network request, unlike the real SDK, which fetches them
        // from its ad server; only a null scene or a posId of 0 or below fails here.
        AdStubViews.post(() -> {
            if (scene == null || scene.posId <= 0) {
                fail.onError(ERROR_POS_ID, "invalid posId: " + (scene != null ? scene.posId : null));
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                @SuppressWarnings("unchecked") T ad = (T) new KsAdImpl(context, scene, i);
                ads.add(ad);
            }
            load.accept(ads);
        });
    }

    /** The token a bidding server needs to bid for the scene: its placement and the app, encoded. */
    public String getBidRequestToken(KsScene scene) {
        // The token here is only the posId and app id joined and Base64-encoded, unlike the real
        // SDK, whose bid token is its own opaque string.
        String raw = scene.posId + "|" + appId;
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        this.<KsDrawAd>answer(scene, listener::onError, listener::onDrawAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        this.<KsFullScreenVideoAd>answer(scene, listener::onError, ads -> {
            listener.onFullScreenVideoAdLoad(ads);
            listener.onFullScreenVideoResult(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        this.<KsRewardVideoAd>answer(scene, listener::onError, ads -> {
            listener.onRewardVideoAdLoad(ads);
            listener.onRewardVideoResult(ads);
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        this.<KsFeedAd>answer(scene, listener::onError, listener::onFeedAdLoad);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        this.<KsNativeAd>answer(scene, listener::onError, listener::onNativeAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        this.<KsSplashScreenAd>answer(scene, listener::onError, ads -> listener.onSplashScreenAdLoad(ads.get(0)));
    }
}
