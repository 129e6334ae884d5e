/*
 * Runs each CSJ loader's request. Without server-to-server bidding it loads directly. Otherwise a
 * missing token, an empty answer or a network error each fail the load. Slots built through
 * buildAdSlot end in configureAdSlot, getAdNative caches one TTAdNative, and after a load
 * bindAdMetadata and setRequestId copy the ad's metadata into adStatBean.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

import java.util.Map;

import org.json.JSONObject;

/**
 * The base of the CSJ (Bytedance) loaders. {@link #positionId} is the CSJ code id. With server-to-server bidding
 * the slot's CSJ bidding token ({@link #getBiddingToken()}) goes to the bidding server; the won bid is kept in
 * {@link #bidToken}, which the slot builders hand to {@code AdSlot.Builder.withBid}, and the ad then loads with it.
 */
public abstract class BaseExpressAd extends BiddingAdLoader {
    /**
     * Created on first use by getAdNative and kept for the life of the loader.
     */
    private TTAdNative adNative;

    public BaseExpressAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    /**
     * The CSJ token the bidding server bids with, made from this loader's slot.
     */
    protected abstract String getBiddingToken();

    @Override
    protected void startRequest() {
        if (!isS2SBidding()) {
            loadWithoutBidding();
            return;
        }
        String token = getBiddingToken();
        // An empty token skips the request and fails with code 504, the same code a network
        // failure gives.
        if (TextUtils.isEmpty(token)) {
            onBidFailed(504, "no bidding token");
            return;
        }
        // The loader's hash code, as a string, is sent along as a per-request id.
        CsjBiddingController.getInstance().requestBidding(token, positionId, String.valueOf(hashCode()), new ICommonRequestListener<CSJS2SBiddingBean.Resp>() {
            @Override
            public void onSuccess(CSJS2SBiddingBean.Resp resp) {
                // Only the first bid is used, and only when it carries markup; a bid with an empty
                // adm counts as no bid.
                if (resp.getBidsCount() > 0 && !TextUtils.isEmpty(resp.getBids(0).getAdm())) {
                    CSJS2SBiddingBean.Bid bid = resp.getBids(0);
                    // The eCPM is divided by 100.0 before it is passed on, so 1234 becomes 12.34.
                    onBiddingSuccess(bid.getAdm(), bid.getEcpm() / 100.0, noticeUrl(bid.getWinNoticeUrl()), noticeUrl(bid.getLossNoticeUrl()));
                } else {
                    // The server's own result code and error message are passed on as the failure.
                    onBidFailed(resp.getResult(), resp.getErrorMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                onBidFailed(504, msg);
            }
        });
    }

    /**
     * A notice URL of the bid; an absent one (empty in the answer) is not sent.
     */
    private static String noticeUrl(String url) {
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * No bid: the load fails and hands on to the next loader.
     */
    private void onBidFailed(long code, String msg) {
        // The long code is narrowed to int for notifyLoadFailed, and finishLoad afterwards ends
        // this loader's turn.
        notifyLoadFailed((int) code, msg);
        finishLoad();
    }

    protected TTAdNative getAdNative() {
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(context);
        }
        return adNative;
    }

    /**
     * The plain slot of this loader's code id, carrying the won bid.
     */
    protected AdSlot buildAdSlot() {
        // Asks for exactly one ad and lets it open deep links.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        // Called last, so an override of configureAdSlot sees, and may change, everything set
        // above.
        configureAdSlot(builder);
        return builder.build();
    }

    /**
     * What every CSJ slot carries: the app's user id, for CSJ's server-side reward check.
     */
    protected void configureAdSlot(AdSlot.Builder builder) {
        // A subclass that overrides this should call it, or its slots lose the user id.
        builder.setUserID(getUserId());
    }

    /**
     * Keeps CSJ's request id of the loaded ad (from its media extra) in the statistics.
     */
    protected void setRequestId(Map<String, Object> extra) {
        // A null extra or an absent key leaves the statistics unchanged; any other value is stored
        // through toString.
        if (extra != null) {
            Object requestId = extra.get(StringDecoder.decode(""));
            if (requestId != null) {
                adStatBean.setCsjRequestId(requestId.toString());
            }
        }
    }

    /**
     * Fills the app information of the ad from its raw JSON ({@link #getAdInfo()}); when that cannot be read, the
     * class of the SDK ad object is noted instead.
     */
    @Override
    protected void bindAdMetadata() {
        try {
            Object info = getAdInfo();
            // Anything other than a JSONObject, null included, fills nothing.
            if (info instanceof JSONObject) {
                JSONObject json = (JSONObject) info;
                // optString gives an empty string for an absent field, so a missing title or
                // description is recorded as empty.
                adStatBean.setAdTitle(json.optString(StringDecoder.decode("")));
                adStatBean.setAdDesc(json.optString(StringDecoder.decode("")));
                JSONObject app = json.optJSONObject(StringDecoder.decode(""));
                // Without the nested app object, the app name and package stay as they were.
                if (app != null) {
                    adStatBean.setAdAppName(app.optString(StringDecoder.decode("")));
                    adStatBean.setAdAppPackageName(app.optString(StringDecoder.decode("")));
                }
            }
        } catch (Throwable e) {
            // With this base getAdObject, the class name recorded is null.
            Object ad = getAdObject();
            adStatBean.setAdReflectionAbnormalClassName(ad != null ? ad.getClass().getName() : null);
            LogUtils.logw(logTag, "ad info unreadable " + e);
        }
    }

    /**
     * The SDK ad object this loader holds.
     */
    protected Object getAdObject() {
        // Subclasses return their loaded ad so that a failed metadata read can name its class.
        return null;
    }

    /**
     * Whether the ad brings its own close button.
     */
    protected boolean useCustomClose() {
        // Defaults to false.
        return false;
    }
}
