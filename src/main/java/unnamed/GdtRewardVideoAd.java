/*
 * Loads and shows a full-screen interstitial from the ad SDK and treats it as a reward video.
 * loadAd needs an activity. It builds a listener and creates the ad, passing bidToken when one is
 * present, then applies the sound option and starts the load. When the ad is received, the
 * listener reports the bid price, records the request id, marks the ad loaded and attaches a media
 * listener. Exposure, click, video completion and close callbacks are forwarded to adListener.
 * showAd, win and loss notifications, and destroy act on interstitialAd only when a load has
 * already created it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtRewardVideoAd extends GdtRewardVideoBaseLoader {

    private UnifiedInterstitialAD interstitialAd;

    public GdtRewardVideoAd(Context context, AdSource adSource
            , PositionConfigBean.PositionConfigItem positionConfigItem
            , AdConfigHolder adListener, AdContainer adContainer, String positionId){
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    // mode 0 leaves the SDK default, 1 mutes, anything else plays with sound
    private void applyVideoOption() {
        // Must run after the ad object is built and before loadFullScreenAD; while interstitialAd
        // is null this does nothing.
        if (interstitialAd != null && soundMode != 0) {
            boolean mute = (soundMode == 1);
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(mute)
                    .setDetailPageMuted(mute)
                    .build();
            interstitialAd.setVideoOption(option);
        }
    }
    @Override
    protected void sendWinNotification() {
        // If no ad was ever created, nothing is sent.
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winReportPrice);
        }
    }

    @Override
    public void destroy() {
        // The base class is destroyed first, then the SDK ad is released if one exists.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // If loadAd never created the ad, a show failure with code -100 is reported instead.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Walks a chain of non-public fields by reflection. The first read starts from the
        // grandparent class of the ad, each later hop reads a field named by a decoded string, and
        // the last read looks on the superclass and casts the value to JSONObject. A null ad or a
        // null hop throws NullPointerException at getClass, so callers must handle the declared
        // Throwable.
        Object sdkNativeObject2 = ReflectionHelper.getFieldValue(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(),StringDecoder.decode(""));
        Object sdkNativeObject3 = ReflectionHelper.getFieldValue(sdkNativeObject2, sdkNativeObject2.getClass(),StringDecoder.decode(""));
        Object sdkNativeObject4 = ReflectionHelper.getFieldValue(sdkNativeObject3, sdkNativeObject3.getClass(),StringDecoder.decode(""));
        Object sdkNativeObject5 = ReflectionHelper.getFieldValue(sdkNativeObject4, sdkNativeObject4.getClass(),StringDecoder.decode(""));
        return (JSONObject) ReflectionHelper.getFieldValue(sdkNativeObject5, sdkNativeObject5.getClass().getSuperclass(),StringDecoder.decode(""));
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected boolean isCacheSupported() {
        return true;
    }

    @Override
    protected void loadAd() {
        // With no activity the load ends at once: the loader is finished, failure is reported, and
        // in debug builds a toast shows the position id with the error.
        if (activity == null) {
            String errorStr = StringDecoder.decode("");
            LogUtils.logi(logTag, errorStr);
            finishLoad();
            notifyLoadFailed(errorStr);
            if (AdCoreHelper.getInstance().isDebug()) {
                Toast.makeText(context,  StringDecoder.decode("") + positionId + " " +errorStr, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));
                // Runs on a successful load. Price and level are reported before loaded is set and
                // adListener hears onAdLoaded; the media listener is attached only from this point
                // on.
                notifyBidResult(interstitialAd.getECPM(),interstitialAd.getECPMLevel());
                setRequestIdFromMap(interstitialAd.getExtraInfo());
                loaded = true;
                if(adListener!= null){
                    adListener.onAdLoaded();
                }
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long i) {
                        LogUtils.logi(null,StringDecoder.decode("") + i);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                        if (adListener!=null){
                            // Video completion is the only media event forwarded; the others are
                            // logged.
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null,StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        String error= StringDecoder.decode("");
                        if (adError!=null){
                            // Error message and code are appended only when the SDK passes an
                            // error object.
                            error +=  StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode();
                        }
                        LogUtils.logi(null, error);

                    }
                });

            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null,StringDecoder.decode(""));

            }

            @Override
            public void onNoAD(AdError adError) {
                // A tracking event is reported first, then finishLoad runs before
                // notifyLoadFailed. The failure text is the error code, a decoded separator and
                // the message.
                reportTrackingEvent("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                finishLoad();
                notifyLoadFailed(adError.getErrorCode() +  StringDecoder.decode("") + adError.getErrorMsg());

            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null,StringDecoder.decode(""));

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null,StringDecoder.decode(""));
                // Exposure is what counts as the ad being shown to the listener.
                if(adListener != null){
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null,StringDecoder.decode(""));
                if (adListener!= null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null,StringDecoder.decode(""));
                if (adListener != null){
                    // Every close is treated as a completed reward: onRewardFinish fires before
                    // onAdClosed whether or not the video finished.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // Without a bid token a plain request is made; with one, the bid token constructor is used
        // with null as its fourth argument.
        if (TextUtils.isEmpty(bidToken)){
            interstitialAd = new UnifiedInterstitialAD(activity,positionId,interstitialADListener);
        }else {
            interstitialAd = new UnifiedInterstitialAD(activity,positionId,interstitialADListener,null,bidToken);
        }
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        // The loss report passes the price, the fixed value 1 and the winning network id, and is
        // skipped if no ad was created.
        if(interstitialAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnId + StringDecoder.decode("") + price);
            interstitialAd.sendLossNotification(price,1,adnId);
        }
    }

    @Override
    public boolean isRewardVideo() {
        return true;
    }
}
