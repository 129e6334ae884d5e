/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import adstub.AdStubViews;

/** What every stand-in ad shares: the request it was built from and its material. */
abstract class StubAd {
    private static int served;

    final Context context;
    final AdSlot slot;
    final int index;
    final String requestId;
    TTAppDownloadListener downloadListener;

    StubAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
        this.requestId = slot.getCodeId() + "-" + (++served);
    }

    /** The ad's title: the won bid's material when the load carries one, else one made from the slot. */
    String title() {
        return slot.getBidAdm() != null ? slot.getBidAdm() : "CSJ ad " + slot.getCodeId() + "#" + index;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", requestId);
        map.put("code_id", slot.getCodeId());
        return map;
    }

    /**
     * Fixed at 3 here, whereas real CSJ ads report their own creative's type, such as 4 for a
     * download ad.
     */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** A full-size layer with the ad's title; {@code onShown} runs once it is on screen. */
    FrameLayout layer(Runnable onShown) {
        FrameLayout layer = AdStubViews.layer(context, title());
        AdStubViews.whenShown(layer, onShown);
        return layer;
    }
}
