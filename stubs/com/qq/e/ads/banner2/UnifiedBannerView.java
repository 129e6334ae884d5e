/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.StubAds;

import java.util.Map;

import adstub.AdStubViews;

/** A banner the app embeds in its layout: reports its exposure on screen and its clicks, closes on "gdt_close". */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final LiteAbstractAD bid;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        this.bid = new LiteAbstractAD(posId, null) {
        };
    }

    public void loadAD() {
        AdStubViews.answer(() -> StubAds.check(posId), listener::onNoAD, () -> {
            removeAllViews();
            TextView title = new TextView(getContext());
            title.setText("GDT banner " + posId);
            addView(title);
            setOnClickListener(v -> listener.onADClicked());
            AdStubViews.button(this, "gdt_close", listener::onADClosed);
            AdStubViews.whenShown(this, listener::onADExposure);
            listener.onADReceive();
        });
    }

    public int getECPM() {
        return bid.getECPM();
    }

    public String getECPMLevel() {
        return bid.getECPMLevel();
    }

    public Map<String, Object> getExtraInfo() {
        return bid.getExtraInfo();
    }

    public void sendWinNotification(int price) {
        bid.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        bid.sendLossNotification(price, reason, adnId);
    }

    public void destroy() {
        removeAllViews();
    }
}
