/*
 * Loads one Baidu native ad through the feed request, but presents it as an INTERACTION source.
 * loadAd keeps the first response returned, reports its ECPM for reward-type slots, builds a
 * BaiduNativeAd and signals onAdLoaded; null or empty results and SDK errors all notify failure
 * and then finish the load. The same stored response is later used by showAd to report a bidding
 * win and by reportBiddingFail to report a loss, and both do nothing extra until a load has
 * succeeded.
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

public class BaiduInteractionAd extends BaseAdLoader {

    /**
     * Created once for positionId; every loadAd call on this loader reuses it.
     */
    private final BaiduNativeManager baiduNativeManager;
    /**
     * Set only by a non-empty load result, so it is null before loading and after any failure.
     */
    private NativeResponse nativeResponse;

    public BaiduInteractionAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                              AdConfigHolder configHolder, AdContainer adContainer, String sceneAdId) {
        super(context, adSource, positionConfigItem, configHolder, adContainer, sceneAdId);
        baiduNativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * Calls the base handling first; the SDK biddingFail call happens only when a response exists,
     * with the formatted price and params built from the winner.
     */
    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        if (nativeResponse != null) {
            String bidPrice = formatPrice();
            HashMap params = buildReportParams(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + bidPrice + StringDecoder.decode("") + params.toString());
            nativeResponse.biddingFail(bidPrice, params);
        }
    }

    /**
     * Wraps the view's listener so that a reward-type ad reports biddingSuccess when shown.
     * Without a view, showNativeAd still runs.
     */
    @Override
    protected void showAd(Activity activity) {
        if (adView != null) {
            adView.setAdListener(new AdShowCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isRewardType() && nativeResponse != null) {
                        LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        // The win uses the response's own ECPM level as the price.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        showNativeAd(activity);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        // The field name is decoded at runtime and read by reflection; failures are not caught
        // here and reach the caller.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is taken from AdCoreHelper on every load, not once at construction.
        baiduNativeManager.setAppSid(AdCoreHelper.getInstance().getAppSid());
        // The feed request method is used here as well; only getAdSourceType tells this loader
        // apart from the feed one.
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String msg) {
                String message = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                // Reports the failure before finishing the load, and onNoAd does the same.
                notifyLoadFailed(message);
                finishLoad();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> adList) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // No ads returned is handled exactly like an SDK failure.
                if (adList == null || adList.size() == 0) {
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                // The first response wins, and the rest of the list is ignored.
                nativeResponse = adList.get(0);
                if (isRewardType()) {
                    // The price is reported only for reward-type slots, parsed from the ECPM level
                    // string.
                    double price = parsePrice(nativeResponse.getECPMLevel());
                    reportPrice(price);
                }
                // adView must exist before onAdLoaded, because showAd reads it. Unlike the failure
                // paths, success does not call finishLoad here.
                adView = new BaiduNativeAd(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                String message = code + StringDecoder.decode("") + msg;
                LogUtils.loge(logTag, StringDecoder.decode("") + message);
                notifyLoadFailed(message);
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download outcomes only produce log lines.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
            }
        });
    }

}
