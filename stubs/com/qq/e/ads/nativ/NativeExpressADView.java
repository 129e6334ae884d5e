/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.pi.AdData;

import java.util.Map;

import adstub.AdStubViews;

/** A rendered template ad: reports its exposure on screen and its clicks; "gdt_close" asks the app to close it. */
public class NativeExpressADView extends FrameLayout {
    private final Bid bid;
    private final NativeExpressAD.NativeExpressADListener listener;
    public final ADSize size;

    NativeExpressADView(Context context, ADSize size, String posId, String token, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.bid = new Bid(posId, token);
        this.listener = listener;
        this.size = size;
    }

    public AdData getBoundData() {
        return bid;
    }

    public Map<String, Object> getExtraInfo() {
        return bid.getExtraInfo();
    }

    public void render() {
        TextView title = new TextView(getContext());
        title.setText("GDT template ad " + bid.posId() + " " + size.width + "dp");
        addView(title);
        setOnClickListener(v -> listener.onADClicked(this));
        AdStubViews.button(this, "gdt_close", () -> listener.onADClosed(this));
        AdStubViews.whenShown(this, () -> listener.onADExposure(this));
        AdStubViews.post(() -> listener.onRenderSuccess(this));
    }

    public void destroy() {
        removeAllViews();
    }

    public void sendWinNotification(int price) {
        bid.sendWinNotification(price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        bid.sendLossNotification(price, reason, adnId);
    }

    private static final class Bid extends LiteAbstractAD implements AdData {
        Bid(String posId, String token) {
            super(posId, token);
        }

        String posId() {
            return posId;
        }
    }
}
