/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import adstub.AdStubViews;

/**
 * One ad of every format, built from its scene. Its views report their show once on screen and their clicks;
 * videos end after {@link #VIDEO_MS} (a reward video then verifies the reward; a click during it earns the extra
 * reward), splashes after {@link #SPLASH_MS}; "ks_skip", "ks_close" and "ks_dislike" buttons end them early.
 */
final class KsAdImpl implements KsDrawAd, KsFullScreenVideoAd, KsRewardVideoAd, KsFeedAd, KsNativeAd, KsSplashScreenAd {
    static final long VIDEO_MS = 15_000;
    static final long SPLASH_MS = 5_000;
    private static int served;

    private final Context context;
    private final KsScene scene;
    private final int index;
    private final String requestId;
    private KsDrawAd.AdInteractionListener drawListener;
    private KsFeedAd.AdInteractionListener feedListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private RewardAdInteractionListener rewardListener;
    private View view;
    private boolean nativeShown;

    KsAdImpl(Context context, KsScene scene, int index) {
        this.context = context;
        this.scene = scene;
        this.index = index;
        this.requestId = scene.posId + "-" + (++served);
    }

    /** The ad's title: the won bid when the load carries one, else one made from the placement. */
    private String title() {
        return scene.bidResponse != null ? scene.bidResponse : "KS ad " + scene.posId + "#" + index;
    }

    /** A full-size layer with the ad's title; {@code onShown} runs once it is on screen. */
    private FrameLayout layer(Context context, String tag, Runnable onShown) {
        FrameLayout layer = AdStubViews.layer(context, title());
        layer.setTag(tag);
        AdStubViews.whenShown(layer, onShown);
        return layer;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return Collections.singletonMap("llsid", requestId);
    }

    @Override
    public boolean isAdEnable() {
        return true;
    }

    @Override
    public int getECPM() {
        // Always 0 in this stub, whereas the Kuaishou SDK returns the ad's eCPM price for bidding.
        return 0;
    }

    //==================== draw / feed ====================

    @Override
    public void setAdInteractionListener(KsDrawAd.AdInteractionListener listener) {
        drawListener = listener;
    }

    @Override
    public View getDrawView(Context context) {
        if (view == null) {
            Runnable end = () -> drawListener.onVideoPlayEnd();
            view = layer(context, "ks_draw", () -> {
                drawListener.onAdShow();
                drawListener.onVideoPlayStart();
                AdStubViews.postDelayed(end, VIDEO_MS);
            });
            view.setOnClickListener(v -> drawListener.onAdClicked());
        }
        return view;
    }

    @Override
    public void setAdInteractionListener(KsFeedAd.AdInteractionListener listener) {
        feedListener = listener;
    }

    /**
     * The flag is ignored here (empty body), unlike the Kuaishou SDK, where it turns the feed
     * video's sound on or off.
     */
    @Override
    public void setVideoSoundEnable(boolean enable) {
    }

    @Override
    public View getFeedView(Context context) {
        if (view == null) {
            FrameLayout layer = layer(context, "ks_feed", () -> feedListener.onAdShow());
            layer.setOnClickListener(v -> feedListener.onAdClicked());
            AdStubViews.button(layer, "ks_dislike", () -> {
                AdStubViews.remove(layer);
                feedListener.onDislikeClicked();
            });
            view = layer;
        }
        return view;
    }

    //==================== full-screen / reward video ====================

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        // The play config is ignored for both video kinds here, whereas the Kuaishou SDK applies
        // its orientation and sound settings.
        play(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        play(activity);
    }

    private void play(Activity activity) {
        long[] started = new long[1];
        Runnable complete = () -> {
            if (fullScreenListener != null) {
                fullScreenListener.onVideoPlayEnd();
            }
            if (rewardListener != null) {
                rewardListener.onVideoPlayEnd();
                rewardListener.onRewardVerify();
            }
        };
        FrameLayout layer = layer(activity, "ks_fullscreen", () -> {
            started[0] = SystemClock.uptimeMillis();
            if (fullScreenListener != null) {
                fullScreenListener.onVideoPlayStart();
            }
            if (rewardListener != null) {
                rewardListener.onVideoPlayStart();
            }
            AdStubViews.postDelayed(complete, VIDEO_MS);
        });
        layer.setOnClickListener(v -> {
            if (fullScreenListener != null) {
                fullScreenListener.onAdClicked();
            }
            if (rewardListener != null) {
                rewardListener.onAdClicked();
                rewardListener.onExtraRewardVerify(1);
            }
        });
        AdStubViews.button(layer, "ks_skip", AdStubViews.TOP_START, () -> {
            AdStubViews.cancel(complete);
            if (fullScreenListener != null) {
                fullScreenListener.onSkippedVideo();
            }
            if (rewardListener != null) {
                rewardListener.onVideoSkipToEnd(SystemClock.uptimeMillis() - started[0]);
            }
        });
        AdStubViews.button(layer, "ks_close", () -> {
            AdStubViews.cancel(complete);
            AdStubViews.remove(layer);
            if (fullScreenListener != null) {
                fullScreenListener.onPageDismiss();
            }
            if (rewardListener != null) {
                rewardListener.onPageDismiss();
            }
        });
        AdStubViews.overActivity(activity, layer);
    }

    //==================== native ====================

    @Override
    public String getActionDescription() {
        return "Download";
    }

    @Override
    public String getAdDescription() {
        return "Ad of placement " + scene.posId;
    }

    @Override
    public String getAppIconUrl() {
        return "ks://icon/" + scene.posId;
    }

    @Override
    public String getAppName() {
        return "KS app " + scene.posId;
    }

    @Override
    public String getAdSource() {
        return "KS";
    }

    @Override
    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage("ks://image/" + scene.posId + "/" + index));
    }

    @Override
    public int getInteractionType() {
        return 1;
    }

    @Override
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return layer(context, "ks_video", () -> {
        });
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, KsNativeAd.AdInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        Runnable shown = () -> {
            if (!nativeShown) {
                nativeShown = true;
                listener.onAdShow(this);
            }
        };
        AdStubViews.whenShown(container, shown);
    }

    //==================== splash ====================

    @Override
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        Runnable end = listener::onAdShowEnd;
        FrameLayout layer = layer(context, "ks_splash", () -> {
            listener.onAdShowStart();
            AdStubViews.postDelayed(end, SPLASH_MS);
        });
        layer.setOnClickListener(v -> listener.onAdClicked());
        AdStubViews.button(layer, "ks_skip", () -> {
            AdStubViews.cancel(end);
            listener.onSkippedAd();
        });
        return layer;
    }
}
