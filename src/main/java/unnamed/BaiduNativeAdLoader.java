/*
 * Requests a native feed ad through BaiduNativeManager and turns the first NativeResponse returned
 * into a view object that the base loader shows. loadAd sizes the request to the container. Its
 * listener then takes one of two paths. On failure it reports through notifyLoadFailed and
 * finishLoad. On success it stores nativeResponse, reports the price for reward-type placements,
 * builds adView and signals onAdLoaded. showAd, reportBiddingFail and getAdSourceObject all read
 * the stored nativeResponse, so they only have data after a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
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

/**
 * 百度信息流广告
 *
 */
public class BaiduNativeAdLoader extends BaseAdLoader {


    /**
     * Created once in the constructor from the context and positionId, then reused for every
     * request made in loadAd.
     */
    private BaiduNativeManager nativeManager;

    /**
     * Holds the first entry of the last successful load and stays null until onNativeLoad stores
     * one, which is why the bidding and show paths check it.
     */
    private NativeResponse nativeResponse;


    public BaiduNativeAdLoader(Context context, AdSource baseSource, PositionConfigBean.PositionConfigItem position, AdConfigHolder adListener, AdContainer adContainer, String adPlaceId) {
        super(context, baseSource, position, adListener, adContainer, adPlaceId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void reportBiddingFail(AdLoader higherAds) {
        super.reportBiddingFail(higherAds);
        // Only a loaded response can carry a bidding result back to the SDK; without one, only the
        // base report runs.
        if (nativeResponse != null) {
            // The same formatted price goes into the log and into biddingFail, together with
            // parameters built from the ad that won.
            String ecpm = formatPrice();
            HashMap<String, Object> reportParms = this.buildReportParams(higherAds);
            LogUtils.logd(logTag, SdkLoadHelper.a("") + getAdSource().getSourceType() + SdkLoadHelper.a("") + positionId + SdkLoadHelper.a("") + ecpm + SdkLoadHelper.a("") + reportParms.toString());
            nativeResponse.biddingFail(ecpm, reportParms);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (adView != null) {
            // The wrapping callback keeps the base show handling through super.onAdShowed and adds
            // the bidding win report after it.
            adView.setAdListener(new AdShowCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    //回传竞价结果
                    if (isRewardType()) {
                        if (nativeResponse != null) {
                            LogUtils.logd(logTag, SdkLoadHelper.a("") + getAdSource().getSourceType() + SdkLoadHelper.a("") + positionId + SdkLoadHelper.a("") + nativeResponse.getECPMLevel());
                            // The win price reported is the response's own ECPM level, the same
                            // value that parsePrice turned into the reported price at load time.
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });
        }
        // Runs whether or not adView exists, so with no view the show callback above is never
        // installed.
        this.showNativeAd(activity);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        // Reads a field of the loaded response by reflection; it throws if nativeResponse is null
        // or the field is missing, and the declared Throwable passes that to the caller.
        return ReflectUtils.reflect(nativeResponse).field(SdkLoadHelper.a("")).get();
    }


    @Override
    protected void loadAd() {
        RequestParameters.Builder builder = buildRequestParameters();
        int width = 0;
        // Width stays 0 when there is no container or container view, and also when the view has
        // not been laid out yet.
        if (adContainer != null && adContainer.getContainerView() != null) {
            width = adContainer.getContainerView().getWidth();
        }
        // Only a positive width is passed on, e.g. a container 1080 px wide sets width 1080, while
        // 0 leaves the builder's own setting.
        if (width > 0) {
            builder.setWidth(width);
        }
        // The app id is set on every load, just before the request it applies to.
        nativeManager.setAppSid(AdCoreHelper.getInstance().getAppSid());
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                String errMsg = errorCode + SdkLoadHelper.a("") + message;
                LogUtils.loge(logTag, SdkLoadHelper.a("") + errMsg);
                // Both failure callbacks build one message from the error code and text, report it
                // and then end the load.
                notifyLoadFailed(errMsg);
                finishLoad();
            }

            /**
             * 请求成功
             */
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
                // A null or empty list is treated as a load failure, not a success.
                if (list == null || list.size() == 0) {
                    notifyLoadFailed(SdkLoadHelper.a(""));
                    finishLoad();
                    return;
                }
                // Any responses after the first are ignored.
                nativeResponse = list.get(0);
                // Price is reported at load time only for reward-type placements.
                if (isRewardType()) {
                    double price = parsePrice(nativeResponse.getECPMLevel());
                    reportPrice(price);
                }

                //广告类型
                if (nativeResponse.getStyleType() == BaiduNativeAd.STYLE_VIDEO) {
                    LogUtils.logi(logTag, SdkLoadHelper.a(""));
                    // Video-style responses get a video view and start preloading their video
                    // material, which needs the response to be an XAdNativeResponse.
                    adView = new FeedVideoAd(context, nativeResponse, adListener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    // 文图混合
                    LogUtils.logi(logTag, SdkLoadHelper.a(""));
                    // Every style other than video gets the image view.
                    adView = new FeedImageAd(nativeResponse, adListener);
                }
                // onAdLoaded fires only after adView is set, so the show path can use it.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onNoAd(int errorCode, String message) {
                String errMsg = errorCode + SdkLoadHelper.a("") + message;
                LogUtils.loge(logTag, SdkLoadHelper.a("") + errMsg);
                notifyLoadFailed(errMsg);
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
            }
        });

    }

}
