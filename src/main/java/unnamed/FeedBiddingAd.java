/*
 * Loads one Baidu feed ad through BaiduNativeManager for the given position id and takes part in
 * bidding. loadAd builds the request parameters and sets the app SID from AdCoreHelper. On success
 * it keeps the first NativeResponse, reports its parsed ECPM price when isRewardType holds, wraps
 * the response in a BaiduNativeAd stored as adView and signals onAdLoaded. Failures and empty
 * results call notifyLoadFailed and then finishLoad. showAd attaches a callback that reports
 * bidding success when the ad is displayed, and reportBiddingFail sends a failure notice with the
 * formatted price and report parameters; both reports are skipped while nativeResponse is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class FeedBiddingAd extends BaseAdLoader {

    private final BaiduNativeManager nativeManager;
    /**
     * Set only in onNativeLoad, to the first response of a successful load; it stays null until
     * then, which turns off both bidding reports.
     */
    private NativeResponse nativeResponse;

    public FeedBiddingAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem
            , AdConfigHolder adConfigHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adConfigHolder, adContainer, positionId);
        // The manager is bound to positionId here and reused for every loadAd call.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winnerAdListener) {
        // The base class handling runs first; the SDK failure notice is sent only when an ad was
        // actually loaded.
        super.reportBiddingFail(winnerAdListener);
        if (nativeResponse != null) {
            String ecpmLevel = formatPrice();
            // The parameters are built from the winning loader, logged, and then passed unchanged
            // to biddingFail.
            HashMap params = buildReportParams(winnerAdListener);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("") + ecpmLevel + StringDecoder.decode("") + params.toString());
            nativeResponse.biddingFail(ecpmLevel, params);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // The show callback is attached only when a load produced adView; showNativeAd runs in
        // either case.
        if (adView != null) {
            // The wrapper takes adListener with a null second argument, and super.onAdShowed still
            // runs before the bidding report.
            adView.setAdListener(new AdShowCallback(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();

                    // Success is reported with the response's own ECPM level at show time, and
                    // only for reward-type loaders.
                    if (isRewardType() && nativeResponse != null) {
                        LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("")
                                + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        showNativeAd(activity);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        // Reads a field, named by a decoded string, from the NativeResponse by reflection; any
        // reflection failure propagates as the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {

        RequestParameters requestParameters = buildRequestParameters().build();
        // The app SID is set before every request, so the next load picks up any change in
        // AdCoreHelper.
        nativeManager.setAppSid(AdCoreHelper.getInstance().getAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A landing-page close is forwarded as an ad close only when a listener is
                // present.
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int i, String s) {
                // The error text joins the SDK code and message with a decoded string and is used
                // both for the log and for the failure notice.
                String error = i + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + error);
                notifyLoadFailed(error);
                finishLoad();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list counts as a failed load and ends the load the same way as
                // onNoAd.
                if (list == null || list.size() == 0) {
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                } else {
                    // Only the first response is used; any further responses are dropped.
                    nativeResponse = list.get(0);
                    if (isRewardType()) {
                        // For reward-type loaders the ECPM level string is parsed to a number and
                        // reported as this source's bid before the view is created.
                        double price = parsePrice(nativeResponse.getECPMLevel());
                        reportPrice(price);
                    }
                    // The view is created with the same adListener before onAdLoaded fires, so the
                    // listener can use adView immediately.
                    adView = new BaiduNativeAd(context, nativeResponse, adListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAd(int i, String s) {
                // Handled exactly like onNativeFail: the error is logged, the load is marked
                // failed and then finished.
                String error = i + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + error);
                notifyLoadFailed(error);
                finishLoad();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download results are only logged; they do not change the load state or
                // notify any listener.
                LogUtils.loge(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
