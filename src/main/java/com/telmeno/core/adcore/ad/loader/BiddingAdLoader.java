/*
 * Adds server-to-server bidding to a loader. With bid type 1, the subclass's request obtains a
 * bid, and onBiddingSuccess stores its token, price and notice URLs before loading. After the
 * auction, notifyBiddingResult leads to a win or loss notice sent by GET to the stored URL. Prices
 * are in yuan per thousand shows and are reported in cents.
 */
package com.telmeno.core.adcore.ad.loader;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.AdSource;

/**
 * A loader whose network takes part in server-to-server bidding. When {@link #isS2SBidding()} holds, the subclass's
 * {@link #startRequest()} asks the network's bidding server for a bid and hands the answer to
 * {@link #onBiddingSuccess(String, double, String, String)}, or falls back to {@link #loadWithoutBidding()}.
 * After the auction {@link #reportWin()} / {@link #reportLoss()} send the network its win or loss notice.
 */
public abstract class BiddingAdLoader extends AdLoader {
    /** the won bid the network's load request carries */
    protected String bidToken;
    /** the won bid's price in yuan; null without a bid */
    protected Double cachedPrice;
    protected String winReportUrl;
    protected String lossReportUrl;
    /** this loader's price in cents when it won */
    protected int winReportPrice;
    /** the source type of the loader that won against this one */
    protected String lossReportValue;
    protected AdLoader winnerLoader;

    public BiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    /**
     * Whether the SDK's settings ask for server-to-server bidding.
     */
    protected boolean isS2SBidding() {
        // AdConfigManager's bidType defaults to 0, which leaves bidding off.
        return AdConfigManager.getInstance().getBidType() == 1;
    }

    /**
     * The bidding server answered with a bid: keep it and load the ad it names.
     */
    protected void onBiddingSuccess(String token, double price, String winUrl, String lossUrl) {
        bidToken = token;
        cachedPrice = price;
        winReportUrl = winUrl;
        lossReportUrl = lossUrl;
        // The price is stored in the statistics bean, so getEcpm returns the bid price for the
        // auction to compare.
        reportPrice(price);
        loadAd();
    }

    /**
     * Loads without a bid.
     */
    protected void loadWithoutBidding() {
        // Only the token and price are cleared here.
        bidToken = null;
        cachedPrice = null;
        loadAd();
    }

    /**
     * The price in cents of the loader that won against this one.
     */
    protected int getLossPrice() {
        // Example: a winner at 8.456 gives 845.6, rounded to 846 cents; the result is 0 when no
        // winner is known.
        return winnerLoader != null ? (int) Math.round(winnerLoader.getEcpm() * 100) : 0;
    }

    @Override
    protected void onLoaderCompleted(AdLoader winner) {
        super.onLoaderCompleted(winner);
        // Here the winner is this loader itself.
        winnerLoader = winner;
        // Example: an eCPM of 12.5 yuan gives 1250 cents.
        winReportPrice = (int) Math.round(getEcpm() * 100);
        reportWin();
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        winnerLoader = winner;
        // Null when the winner or its source is unknown.
        lossReportValue = winner != null && winner.getAdSource() != null ? winner.getAdSource().getSourceType() : null;
        reportLoss();
    }

    /**
     * Sends the network its win notice ({@link #winReportUrl}).
     */
    protected void reportWin() {
        sendNotice(winReportUrl);
    }

    /**
     * Sends the network its loss notice ({@link #lossReportUrl}).
     */
    protected void reportLoss() {
        sendNotice(lossReportUrl);
    }

    private void sendNotice(String url) {
        // Without a URL from the bidding answer, no notice is sent.
        if (url == null) {
            return;
        }
        // A fire-and-forget GET request; success and failure are only logged.
        GETNetRequest.requestBuilder(context).Url(url)
                .Success(response -> LogUtils.logd(logTag, "notice sent " + url))
                .Fail(error -> LogUtils.loge(logTag, "notice failed " + url)).build().request();
    }
}
