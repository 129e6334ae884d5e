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
 * A reward video: shows over the activity it was made with; the video completes after 15 s (reward verified);
 * "baidu_close" closes it, skipping an unfinished video.
 */
public class RewardVideoAd extends StubBaiduAd {
    /**
     * Every video here completes after a fixed 15 s and its reward is always reported as verified,
     * while in the real SDK completion follows the actual video and the reward check can fail.
     */
    static final long VIDEO_MS = 15000;

    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, placeId);
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void load() {
        AdStubViews.answer(this::requestError, listener::onAdFailed, () -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        boolean[] completed = new boolean[1];
        View[] layer = new View[1];
        Runnable complete = () -> {
            completed[0] = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        };
        layer[0] = overActivity((Activity) context, () -> {
            listener.onAdShow();
            AdStubViews.postDelayed(complete, VIDEO_MS);
        }, listener::onAdClick, "baidu_close", () -> {
            AdStubViews.cancel(complete);
            AdStubViews.remove(layer[0]);
            if (!completed[0]) {
                listener.onAdSkip(0.5f);
            }
            listener.onAdClose(completed[0] ? 1f : 0.5f);
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onAdLoaded();
    }
}
