/*
 * Loads a KS full-screen video ad and shows it as an interstitial. loadAd goes through
 * runIfSdkReady. On load, the first ad is kept and its request id recorded; otherwise the load is
 * ended as failed. showAd needs a loaded ad that is still enabled and an activity. It attaches a
 * listener that turns KS playback events into adListener calls and then shows the video in
 * portrait. getAdInfo reads the ad's private AdInfo by reflection, so it requires a loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenInterstitialLoader extends KsBiddingAdLoader {
    /**
     * Null until a load succeeds. showAd checks it for null; getAdInfo does not.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    public KsFullScreenInterstitialLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adConfigHolder, adContainer, positionId);
    }

    @Override
    public boolean isInteractionSupported() {
        return true;
    }

    @Override
    protected boolean isCacheSupported() {
        return true;
    }

    @Override
    protected void loadAd() {
        runIfSdkReady(this::loadFullScreenVideo);
    }

    private void loadFullScreenVideo() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildScene().build(), new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);

                // On every failure path in this class, finishLoad runs before notifyLoadFailed, so
                // the load state is closed before listeners hear of the failure.
                finishLoad();
                // The failure text is built from the numeric KS code and the KS message.
                notifyLoadFailed(i + StringDecoder.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // Only the first ad is used. A null list, an empty list or a null first entry
                // counts as a failure.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenVideoAd = list.get(0);
                    // Stores the request id taken from the ad's media extra info.
                    setRequestId(fullScreenVideoAd.getMediaExtraInfo());
                    if (adListener != null) {
                        // Success does not call finishLoad here, unlike the failure paths.
                        adListener.onAdLoaded();
                    }
                } else {
                    finishLoad();
                    notifyLoadFailed(StringDecoder.decode(""));
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // isAdEnable is checked at show time, so an ad that KS no longer reports as enabled
        // becomes a show failure with code -100 instead of being shown.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null) {
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        // showLandscape(false) plays the video in portrait.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();

        // Each KS callback below is logged and then forwarded. All of them except the play-error
        // callback check adListener for null first.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                LogUtils.logi(logTag, StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                // A play error goes out as a show failure carrying the KS code, with the second
                // code added to the text.
                notifyShowFailed(i, StringDecoder.decode("") + i1);
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    // A show is reported when playback starts, not when showFullScreenVideoAd is
                    // called.
                    adListener.onAdShowed();
                }
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // getDeclaredField searches only the runtime class of the ad, not its superclasses, so
        // that class must declare the field itself. A null ad or a missing field throws, which the
        // Throwable clause lets out.
        Field mAdInfo = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        // Lets get() read the field even when it is not public.
        mAdInfo.setAccessible(true);
        // The cast throws ClassCastException if the field holds a type other than AdInfo.
        AdInfo adInfo = (AdInfo) mAdInfo.get(fullScreenVideoAd);
        return adInfo;
    }
}
