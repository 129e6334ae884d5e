/*
 * Loads a draw-style video ad through the SDK's load manager and shows it by adding its view to
 * the ad container. loadAd defers loadDrawAd until the base loader reports the SDK ready. The load
 * callback keeps only the first returned ad, records its request id, attaches an interaction
 * listener that forwards clicks and shows, and then tells adListener the ad has loaded. An empty
 * result and an SDK error both end in finishLoad followed by notifyLoadFailed. getAdInfo reads an
 * ad template from a private field of the loaded ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手信息流视频
 */
public class KsDrawAdProvider extends KsBiddingAdLoader {

    /**
     * Null until a load returns at least one ad; getAdInfo dereferences it without a check.
     */
    private KsDrawAd drawAd;
    /**
     * Kept so showAd can attach the same listener again before adding the view.
     */
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public KsDrawAdProvider(Context context, AdSource configItem, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer adContainer, String adPositionId) {
        super(context, configItem, positionConfigItem, configHolder, adContainer, adPositionId);
    }

    /**
     * The request is built from the inherited buildScene; results arrive on the callback below.
     */
    private void loadDrawAd() {
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                // Only the first element is used; a null list, an empty list or a null first
                // element all count as a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    drawAd = list.get(0);
                    // The request id is taken from the ad's media extra info before adListener is
                    // notified.
                    setRequestId(drawAd.getMediaExtraInfo());
                    adInteractionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayError() {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayPause() {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            LogUtils.logi(logTag, StringDecoder.decode(""));
                        }
                    };
                    // The listener is attached at load time, so it is in place before onAdLoaded
                    // fires.
                    drawAd.setAdInteractionListener(adInteractionListener);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }

                } else {
                    // finishLoad always runs before notifyLoadFailed, here and in onError.
                    finishLoad();
                    notifyLoadFailed(StringDecoder.decode(""));
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                finishLoad();
                notifyLoadFailed(code + StringDecoder.decode("") + msg);
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // Needs a loaded ad, an Activity and a draw view with no parent; Android's addView throws
        // for a view that already has a parent. If any condition fails, or the container is
        // missing, nothing happens and no failure is reported.
        if (drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            if (adContainer != null && adContainer.getContainerView() != null) {
                drawAd.setAdInteractionListener(adInteractionListener);
                adContainer.getContainerView().addView(drawAd.getDrawView(activity));
            }
        }
    }

    /**
     * getDeclaredField looks only on the ad's runtime class and throws if the field is absent. It
     * returns the template's first AdInfo, or null when the template is null or has no entries.
     */
    @Override
    protected Object getAdInfo() throws Throwable {
        Field templateField = drawAd.getClass().getDeclaredField(StringDecoder.decode(""));
        templateField.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate)templateField.get(drawAd);
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            AdInfo adInfo = adTemplate.adInfoList.get(0);
            return adInfo;
        }
        return null;
    }

    @Override
    protected void loadAd() {
        // Loading is deferred through runIfSdkReady, so no request is made before the SDK can take
        // it.
        runIfSdkReady(this::loadDrawAd);
    }


    @Override
    public boolean isVideoAd() {
        return true;
    }
}
