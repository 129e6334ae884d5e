/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.comm.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

/** What the stand-in ads share: request checks, prices and extras made from the request, views and timing. */
public final class StubAds {
    /** how long a stand-in video plays */
    public static final long VIDEO_MS = 15_000;
    private static int served;

    private StubAds() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    /** The error a load of this placement gets: SDK not started, or an empty or non-numeric placement id. */
    public static AdError check(String posId) {
        if (!GDTAdSdk.isStarted()) {
            return new AdError(2003, "SDK not initialized");
        }
        if (posId == null || !posId.matches("\\d+")) {
            return new AdError(4001, "invalid placement id: " + posId);
        }
        return null;
    }

    /** The price in cents: the won bid's when the load carries a token, otherwise one derived from the placement. */
    public static int ecpm(String posId, String token) {
        if (token != null && token.matches("gdt-\\d+-\\d+")) {
            return Integer.parseInt(token.substring(token.lastIndexOf('-') + 1));
        }
        return posId == null || !posId.matches("\\d+") ? -1 : (int) (Long.parseLong(posId) % 1000);
    }

    public static Map<String, Object> extra(String posId) {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", posId + "-" + (++served));
        return map;
    }

    /** A full-screen layer over the Activity; onShown runs once it is on screen, clicks on it go to onClick. */
    public static FrameLayout layer(Activity activity, String text, Runnable onShown, Runnable onClick) {
        FrameLayout layer = new FrameLayout(activity);
        layer.setTag("gdt_layer");
        TextView title = new TextView(activity);
        title.setText(text);
        layer.addView(title, new FrameLayout.LayoutParams(-1, -1));
        layer.setOnClickListener(v -> onClick.run());
        whenShown(layer, onShown);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer, new FrameLayout.LayoutParams(-1, -1));
        return layer;
    }

    public static void whenShown(View view, Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A small button on the view, found by its tag. */
    public static void button(ViewGroup parent, String tag, Runnable onClick) {
        TextView button = new TextView(parent.getContext());
        button.setTag(tag);
        button.setText(tag);
        button.setOnClickListener(v -> onClick.run());
        parent.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
