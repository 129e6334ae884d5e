/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.StubAds;

import java.util.Map;

import adstub.AdStubViews;

/**
 * A pop-up (show) or full-screen (showFullScreenAD) interstitial: a layer over the Activity that reports its
 * exposure and clicks and closes on "gdt_close"; the full-screen one plays a video that completes after
 * {@link StubAds#VIDEO_MS}.
 */
public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    public VideoOption videoOption;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> params, String token) {
        super(posId, token);
        // The activity and params are ignored here, unlike the real SDK, which uses them for the
        // request.
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        // Only stored; nothing in this stub reads it, unlike the real SDK, which applies its mute
        // settings to the video.
        videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void loadAD() {
        AdStubViews.answer(() -> StubAds.check(posId), listener::onNoAD, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        open(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        open(activity, true);
    }

    private void open(Activity activity, boolean video) {
        if (!loaded || activity == null) {
            return;
        }
        loaded = false;
        Runnable complete = () -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        };
        android.widget.FrameLayout layer = StubAds.layer(activity, "GDT interstitial " + posId, () -> {
            listener.onADOpened();
            listener.onADExposure();
            if (video) {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
                AdStubViews.postDelayed(complete, StubAds.VIDEO_MS);
            }
        }, listener::onADClicked);
        AdStubViews.button(layer, "gdt_close", () -> {
            AdStubViews.remove(layer);
            listener.onADClosed();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
