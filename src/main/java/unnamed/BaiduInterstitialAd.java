/*
 * Wraps the Baidu SDK's express interstitial ad as a loader within the shared base-loader flow.
 * loadAd creates the SDK object, attaches a listener, applies request parameters and starts the
 * request. The listener turns SDK callbacks into the base class's failure notifications and
 * adListener events. The interstitialAd field set in loadAd is shared by showAd, reportBiddingFail
 * and getAdSourceObject, so those depend on loadAd having run first. Readiness reaches adListener
 * only from onVideoDownloadSuccess, not from onADLoaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

/**
 * 百度插屏
 */
public class BaiduInterstitialAd extends BaseAdLoader {

    /**
     * Stays null until loadAd runs, which is why showAd and reportBiddingFail check it before use.
     */
    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialAd(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    @Override
    protected void reportBiddingFail(AdLoader adLoader){
        super.reportBiddingFail(adLoader);
        // The base class always records the loss; the SDK is told only when an ad object exists to
        // pass the price and parameters to.
        if(interstitialAd != null) {
            String price = formatPrice();
            HashMap param = buildReportParams(adLoader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + price + StringDecoder.decode("") + param.toString());
            interstitialAd.biddingFail(price, param);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // The ad is shown only when the SDK says it is ready; otherwise failure code -100 is
        // reported, the same code onADExposureFailed uses.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable{
        String nativeKey = StringDecoder.decode("");
        String adToDataKey = StringDecoder.decode("");
        // Reads a field of interstitialAd by reflection, then a field of that result. It throws if
        // loadAd has not run or either field is absent, and the Throwable passes to the caller.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(interstitialAd).field(nativeKey).get()).field(adToDataKey).get();
    }

    @Override
    protected void loadAd() {
        // Each call builds a new SDK object that replaces the previous one, so showing and bidding
        // reports act only on the latest load.
        interstitialAd = new ExpressInterstitialAd(context,positionId);
        // The app sid is set before the listener and load so the request carries it.
        interstitialAd.setAppSid(AdCoreHelper.getInstance().getAppSid());
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onADLoaded() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdCacheFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(int error, String statement) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // The failure is notified before finishLoad ends the attempt; onNoAd repeats this
                // pair, so both error paths close the load the same way.
                notifyLoadFailed(error,statement);
                finishLoad();
            }

            /**
             * 视频缓存成功回调
             */
            @Override
            @Deprecated
            public void onVideoDownloadSuccess() {
                // Only reward-type loaders report a price, parsed from the SDK's ECPM level into a
                // double.
                if (isRewardType()) {
                    double realPrice = parsePrice(interstitialAd.getECPMLevel());
                    reportPrice(realPrice);
                }
                if (adListener != null) {
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                    // Loaded is signaled only after the video caches, so callers see it only once
                    // the content is downloaded.
                    adListener.onAdLoaded();
                }
            }

            /**
             * 视频缓存失败回调
             */
            @Override
            @Deprecated
            public void onVideoDownloadFailed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            /**
             * 广告展现
             */
            @Override
            public void onADExposed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            /**
             * 广告曝光失败
             */
            @Override
            public void onADExposureFailed() {
                notifyShowFailed(-100, StringDecoder.decode(""));
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClose() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }


            @Override
            public void onNoAd(int error, String statement) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                notifyLoadFailed(error,statement);
                finishLoad();
            }
        });
        // Parameters are applied before load so they are sent with this request.
        interstitialAd.setRequestParameters(buildRequestParameters().build());
        interstitialAd.load();
    }

}
