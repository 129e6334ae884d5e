/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import adstub.AdStubViews;

/**
 * A full-screen or reward video: shown as a layer over the Activity, it reports its show, plays for
 * {@link #VIDEO_MS} (then completes and, for a reward video, verifies the reward), and closes on "csj_close".
 */
final class VideoAdImpl extends StubAd implements TTFullScreenVideoAd, TTRewardVideoAd {
    static final long VIDEO_MS = 15_000;
    private static final long VALID_MS = 30 * 60_000;

    private final long expiration = System.currentTimeMillis() + VALID_MS;
    private final Runnable complete = this::complete;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private RewardAdInteractionListener rewardListener;

    VideoAdImpl(Context context, AdSlot slot) {
        super(context, slot, 0);
    }

    @Override
    public long getExpirationTimestamp() {
        return expiration;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        play(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        play(activity);
    }

    private void play(Activity activity) {
        if (System.currentTimeMillis() > expiration) {
            AdStubViews.post(() -> {
                if (rewardListener != null) {
                    rewardListener.onVideoError();
                }
            });
            return;
        }
        FrameLayout layer = layer(() -> {
            if (fullScreenListener != null) {
                fullScreenListener.onAdShow();
            }
            if (rewardListener != null) {
                rewardListener.onAdShow();
            }
            AdStubViews.postDelayed(complete, VIDEO_MS);
        });
        layer.setTag("csj_fullscreen");
        layer.setOnClickListener(v -> {
            if (fullScreenListener != null) {
                fullScreenListener.onAdVideoBarClick();
            }
            if (rewardListener != null) {
                rewardListener.onAdVideoBarClick();
            }
        });
        AdStubViews.button(layer, "csj_skip", AdStubViews.TOP_START, () -> {
            AdStubViews.cancel(complete);
            if (fullScreenListener != null) {
                fullScreenListener.onSkippedVideo();
            }
            if (rewardListener != null) {
                rewardListener.onSkippedVideo();
            }
        });
        AdStubViews.button(layer, "csj_close", () -> {
            AdStubViews.cancel(complete);
            AdStubViews.remove(layer);
            if (fullScreenListener != null) {
                fullScreenListener.onAdClose();
            }
            if (rewardListener != null) {
                rewardListener.onAdClose();
            }
        });
        AdStubViews.overActivity(activity, layer);
    }

    private void complete() {
        if (fullScreenListener != null) {
            fullScreenListener.onVideoComplete();
        }
        if (rewardListener != null) {
            rewardListener.onVideoComplete();
            // The reward is fixed here at amount 1 with an empty name, whereas the CSJ SDK passes
            // the reward amount and name set for the placement.
            rewardListener.onRewardVerify(true, 1, "", 0, "");
            rewardListener.onRewardArrived(true, 0, new Bundle());
        }
    }
}
