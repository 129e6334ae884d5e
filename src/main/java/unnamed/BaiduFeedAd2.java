/*
 * Loads one native feed ad through the Baidu native manager, wraps the first response in a
 * FeedVideoAd view, and plugs it into the base loader's bidding and show flow. loadAd requests an
 * ad as wide as the app screen at a 16:9 ratio, and its callback stores the response in
 * nativeResponse. reportBiddingFail, showAd's listener and getAdSourceObject all read that field
 * later, so they only have an ad to act on after a load has succeeded. Load outcomes reach the
 * base class through notifyLoadFailed, finishLoad and adListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAd2 extends BaseAdLoader {

    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(Context context, AdSource sourceItem, PositionConfigBean.PositionConfigItem config, AdConfigHolder holder, AdContainer container, String placementId) {
        super(context, sourceItem, config, holder, container, placementId);
        // Built once here from the positionId the base constructor leaves in place, so every
        // loadAd call reuses this same manager.
        nativeManager = new BaiduNativeManager(context, this.positionId, true);
    }

    @Override
    protected void reportBiddingFail(AdLoader otherAdSource) {
        super.reportBiddingFail(otherAdSource);
        if (nativeResponse != null) {
            String floor = formatPrice();
            HashMap properties = buildReportParams(otherAdSource);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + floor + StringDecoder.decode("") + properties.toString());
            nativeResponse.biddingFail(floor, properties);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Fails fast with code -100 when there is no container or container view, before adView is
        // touched.
        if (adContainer == null || adContainer.getContainerView() == null) {
            LogUtils.loge(logTag, StringDecoder.decode(""));
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        if (adView != null) {
            // Replaces adView's listener with one that still forwards to adListener. For
            // reward-type positions it also reports a bidding win at the response's own eCPM level
            // once the ad is shown.
            adView.setAdListener(new AdShowCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if (isRewardType()  && nativeResponse != null ) {
                        LogUtils.logd(logTag,StringDecoder.decode("") + getAdSource().getSourceType()+ StringDecoder.decode("") + positionId + StringDecoder.decode("") + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Runs even when adView is null; only the listener swap depends on it.
        showNativeAd(activity);
    }

    @Override
    protected boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        // Reads a named private field of nativeResponse by reflection. Any reflection failure
        // reaches the caller through the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        int width = ScreenUtils.getAppScreenWidth();
        // The height is the width divided by 16/9 and truncated. For example, a width of 1080
        // gives 607.4999…, which becomes 607.
        int height = (int) (width / 1.7777778f);
        RequestParameters requestParameters = buildRequestParameters().setWidth(width)
                .setHeight(height).build();
        // The app sid is set on every load, just before the request is sent.
        nativeManager.setAppSid(AdCoreHelper.getInstance().getAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String message) {
                // The reason joins the SDK code and message. The failure then goes through
                // notifyLoadFailed and finishLoad, the same as onNoAd.
                String reason = code+ StringDecoder.decode("") + message;
                LogUtils.loge(logTag,StringDecoder.decode("") + reason);
                notifyLoadFailed(reason);
                finishLoad();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty list counts as a load failure, just like an SDK error.
                if (responses == null || responses.size() == 0) {
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                // Only the first response is kept, and any others are dropped.
                nativeResponse = responses.get(0);
                // For reward-type positions the eCPM level is parsed and reported as the bid price
                // before the view is built.
                if (isRewardType()) {
                    double price = parsePrice(nativeResponse.getECPMLevel());
                    reportPrice(price);
                }
                adView = new FeedVideoAd(context, nativeResponse, adListener);
                // 预缓存视频
                ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                // Listeners hear onAdLoaded only after the view exists and video preloading has
                // started.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int code, String message) {
                String reason = code+ StringDecoder.decode("") + message;
                LogUtils.loge(logTag,StringDecoder.decode("") + reason);
                notifyLoadFailed(reason);
                finishLoad();
            }

            @Override
            public void onLpClosed() {
                // Closing the landing page and the outcome of the video download are only logged
                // here; they do not change load state.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
