/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.comm.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

import adstub.AdStubViews;

/** What the stand-in ads share: request checks, prices and extras made from the request, and the full-screen layer. */
public final class StubAds {
    /** how long a stand-in video plays */
    public static final long VIDEO_MS = 15_000;
    private static int served;

    private StubAds() {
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
        FrameLayout layer = AdStubViews.layer(activity, text);
        layer.setTag("gdt_layer");
        layer.setOnClickListener(v -> onClick.run());
        AdStubViews.whenShown(layer, onShown);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer, new FrameLayout.LayoutParams(-1, -1));
        return layer;
    }
}
