/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StubAds;

import java.util.HashMap;
import java.util.Map;

import adstub.AdStubViews;

/**
 * A reward video, shown over the Activity it was made with: it completes after {@link StubAds#VIDEO_MS}, then
 * rewards (with the server-side verification data) and closes on "gdt_close".
 */
public class RewardVideoAD extends LiteAbstractAD {
    private final Context context;
    private final RewardVideoADListener listener;
    public final boolean volumeOn;
    public ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        super(posId, token);
        this.context = context;
        this.listener = listener;
        // The playback here never looks at volumeOn; in the GDT SDK it decides whether the video
        // starts with sound.
        this.volumeOn = volumeOn;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        AdStubViews.answer(() -> StubAds.check(posId), listener::onError, () -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        if (!(context instanceof Activity)) {
            AdStubViews.post(() -> listener.onError(new AdError(4014, "no Activity to show in")));
            return;
        }
        shown = true;
        android.widget.FrameLayout layer = StubAds.layer((Activity) context, "GDT reward video " + posId, () -> {
            listener.onADShow();
            listener.onADExpose();
            AdStubViews.postDelayed(() -> {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("transId", getExtraInfo().get("request_id"));
                reward.put("userId", options != null ? options.userId : null);
                listener.onReward(reward);
            }, StubAds.VIDEO_MS);
        }, listener::onADClick);
        AdStubViews.button(layer, "gdt_close", () -> {
            AdStubViews.remove(layer);
            listener.onADClose();
        });
    }
}
