/*
 * Stand-in for the Tencent GDT (YLH) ad SDK com.qq.e, which no registry serves.
 * Called members only; loads answer on the main thread with ads built from the request (see README).
 */
package com.qq.e.ads;

import com.qq.e.comm.util.StubAds;

import java.util.Map;

/** The bidding side of an ad: its price and extras from the request, and the win/loss notices it was sent. */
public abstract class LiteAbstractAD {
    protected final String posId;
    protected final String token;
    private final Map<String, Object> extra;
    /** the price of the win notice, -1 before one */
    public int winPrice = -1;
    /** the winner's price of the loss notice, -1 before one */
    public int lossPrice = -1;

    protected LiteAbstractAD(String posId, String token) {
        this.posId = posId;
        this.token = token;
        this.extra = StubAds.extra(posId);
    }

    public int getECPM() {
        return StubAds.ecpm(posId, token);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM() / 100d);
    }

    public Map<String, Object> getExtraInfo() {
        return extra;
    }

    /**
     * Only records the price here, unlike the real SDK, which reports the win to its server.
     */
    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
    }
}
