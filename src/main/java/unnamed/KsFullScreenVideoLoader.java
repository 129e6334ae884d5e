/*
 * Loads and shows a full-screen video ad through KsAdSDK as one bidding ad loader. loadAd waits
 * for runIfSdkReady before requesting. A successful load keeps the first returned ad, records its
 * request id and reports its price. showAd requires that earlier load: it maps the SDK's playback
 * callbacks onto adListener and shows the ad with a portrait play config. getAdInfo exposes the
 * ad's internal AdInfo by reflection for metadata reading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoLoader extends KsBiddingAdLoader {

    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsFullScreenVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adConfigHolder, adContainer, positionId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAd() {
        // The request is started only through runIfSdkReady, which is given loadFullScreenAd as
        // its callback.
        runIfSdkReady(this::loadFullScreenAd);
    }

    @Override
    protected void showAd(Activity activity) {
        // Showing needs a loaded ad that the SDK still reports as enabled and a non-null activity.
        // Otherwise a show failure with code -100 is reported.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null){
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtils.logi(logTag, StringCipher.decode(""));
                    if (adListener != null) adListener.onAdClicked();
                }

                @Override
                public void onPageDismiss() {
                    LogUtils.logi(logTag, StringCipher.decode(""));
                    // Closing the page always reports reward finish before close, even after
                    // onSkippedVideo.
                    if (adListener != null) {
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.logi(logTag, StringCipher.decode(""));
                    if (adListener != null) adListener.onSkippedVideo();
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtils.logi(logTag, StringCipher.decode(""));
                    if (adListener != null) adListener.onVideoFinish();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    LogUtils.logi(logTag, StringCipher.decode("")+i+StringCipher.decode("")+i1);
                    // Playback errors become a show failure, with the first SDK code as the error
                    // code and the second carried in the message.
                    notifyShowFailed(i, StringCipher.decode("") + i1);
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtils.logi(logTag, StringCipher.decode(""));
                    if (adListener != null) adListener.onAdShowed();
                }
            });
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            //0 保持默认声音设置，1 静音
            if (soundMode != 0){
                // Any non-zero mode other than 1, for example 2, turns sound on.
                videoPlayConfig.setVideoSoundEnable(soundMode != 1);
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity,videoPlayConfig);
        } else {
            notifyShowFailed(-100, StringCipher.decode(""));
        }
    }

    @Override
    protected Object getAdInfo() throws Throwable{
        // Needs a prior successful load. A missing field or a value of another type throws, and
        // the declared Throwable passes that to the caller.
        Class clazz = fullScreenVideoAd.getClass();
        Field field = clazz.getDeclaredField(StringCipher.decode(""));
        field.setAccessible(true);
        AdInfo adInfo = (AdInfo) field.get(fullScreenVideoAd);
        return adInfo;
    }

    @Override
    public boolean isReflectionSupported() {
        return true;
    }

    private void loadFullScreenAd(){
        KsScene ksScene = buildScene().build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(ksScene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag,StringCipher.decode("")+i+StringCipher.decode("")+s);
                // finishLoad runs before the failure is reported.
                finishLoad();
                notifyLoadFailed(i + StringCipher.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, StringCipher.decode(""));
                // Only the first ad is kept. A null or empty list, or a null first element, counts
                // as a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null){

                    fullScreenVideoAd = list.get(0);
                    // The ad's media extra info becomes this loader's request id.
                    setRequestId(fullScreenVideoAd.getMediaExtraInfo());
                    if (fullScreenVideoAd.getECPM() > 0){
                        // The SDK eCPM is divided by 100, so 1500 is reported as 15.0. A zero or
                        // negative eCPM reports no price.
                        reportPrice(fullScreenVideoAd.getECPM() / 100.0d);
                    }
                    if (adListener != null) adListener.onAdLoaded();
                }else {
                    finishLoad();
                    notifyLoadFailed(StringCipher.decode(""));
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }
}
