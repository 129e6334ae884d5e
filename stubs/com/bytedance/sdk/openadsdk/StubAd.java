/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** What every stand-in ad shares: the request it was built from, its material and its main-thread answers. */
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

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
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

    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** A full-size layer with the ad's title; {@code onShown} runs once it is on screen. */
    FrameLayout layer(Runnable onShown) {
        FrameLayout layer = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText(title());
        layer.addView(title, new FrameLayout.LayoutParams(-1, -1));
        layer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return layer;
    }

    /** A small button on the layer, found by its tag. */
    static void button(ViewGroup layer, String tag, int gravity, View.OnClickListener click) {
        TextView button = new TextView(layer.getContext());
        button.setTag(tag);
        button.setText(tag);
        button.setOnClickListener(click);
        layer.addView(button, new FrameLayout.LayoutParams(-2, -2, gravity));
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    static final int TOP_END = Gravity.TOP | Gravity.END;
}
