/*
 * A process-wide singleton that remembers the scene tag of the video ad that last started, so the
 * end of playback can be logged with that tag.
 */
package com.telmeno.core.adcore.ad.controller;

import android.content.Context;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Knows whether a video ad is playing, and for which scene tag.
 */
public class AdPlayController {
    private static volatile AdPlayController instance;

    private String playingTag;

    private AdPlayController() {
    }

    /**
     * Double-checked locking on the volatile instance creates it only once across threads.
     */
    public static AdPlayController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPlayController.class) {
                if (instance == null) {
                    instance = new AdPlayController();
                }
            }
        }
        return instance;
    }

    public void onAdShow(String adTag) {
        playingTag = adTag;
        LogUtils.logd(null, "video ad playing " + adTag);
    }

    public void onVideoComplete() {
        // playingTag is kept, not cleared, after the video ends.
        LogUtils.logd(null, "video ad ended " + playingTag);
    }
}
