/*
 * Loads and shows a Kuaishou rewarded video and forwards its playback, click and reward events to
 * the shared adListener. loadAd waits on runIfSdkReady before it requests. A successful load keeps
 * the first ad in rewardVideoAd and records its request id. showAd then installs the interaction
 * listener, starts a monitor under monitorKey and plays the video. Playback start or failure stops
 * that monitor, and at playback start the stop result is stored on adStatBean as whether the show
 * came with a view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.RewardAdCallback;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 快手激励视频
 *
 */
public class KuaishouRewardVideoLoader extends KsBiddingAdLoader {

    /**
     * Set only by a successful load; showAd and getAdInfo both depend on it.
     */
    private KsRewardVideoAd rewardVideoAd;

    /**
     * Built from the position type plus this object's hash code, which ties the monitor to this
     * loader instance.
     */
    private String monitorKey;


    /**
     * Single-entry list handed to startMonitor together with monitorKey.
     */
    private ArrayList<String> monitorKeys;

    public KuaishouRewardVideoLoader(Context context, AdSource baseSource, PositionConfigBean.PositionConfigItem position, AdConfigHolder adListener, AdContainer adContainer, String adPlaceId) {
        super(context, baseSource, position, adListener, adContainer, adPlaceId);
        monitorKey = SdkLoadHelper.a("") + position.getAdPositionType() + hashCode();
        monitorKeys = new ArrayList<>();
        monitorKeys.add(SdkLoadHelper.a(""));
    }

    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected boolean isCacheSupported() {
        return true;
    }

    @Override
    protected void loadAd() {
        // The request runs through runIfSdkReady instead of being sent directly.
        runIfSdkReady(this::requestRewardVideo);
    }


    private void requestRewardVideo() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildScene().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(logTag, SdkLoadHelper.a("") + code + SdkLoadHelper.a("") + msg);
                // On error the load is finished before the failure is reported.
                finishLoad();
                notifyLoadFailed(code + SdkLoadHelper.a("") + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                LogUtils.loge(logTag, SdkLoadHelper.a(""));
                // A null list, an empty list or a null first element all count as a load failure.
                if (adList == null || adList.size() <= 0 || adList.get(0) == null) {
                    finishLoad();
                    notifyLoadFailed(SdkLoadHelper.a(""));
                    return;
                }
                rewardVideoAd = adList.get(0);
                // The request id comes from the ad's media extra info and is recorded before
                // listeners hear of the load.
                setRequestId(rewardVideoAd.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // Left empty; the load completes in onRewardVideoAdLoad.
            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> result) {

            }
        });
    }


    @Override
    protected void showAd(Activity activity) {
        // A missing ad, an ad the SDK reports as not enabled, or a null activity fails with code
        // -100 before anything is shown.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable() || activity == null) {
            notifyShowFailed(-100, SdkLoadHelper.a(""));
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
                if (adListener != null) {
                    // The click-same flag is recorded before the click is forwarded.
                    adStatBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
                if (adListener != null) {
                    adStatBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                    // Dismissal reports reward finish first and then close, and only when a
                    // listener exists.
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                // A failed playback ends the monitor started in showAd, then reports the SDK's
                // what and extra values both to stats and to the listener.
                AdActionControl.getInstance().stopMonitor(monitorKey);
                LogUtils.logi(logTag, SdkLoadHelper.a("") + what + SdkLoadHelper.a("") + extra);
                reportShowFailed(what + SdkLoadHelper.a("") + extra);
                notifyShowFailed(what, SdkLoadHelper.a("") + extra);
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
                // The result of stopping the monitor is stored as the show-with-view flag before
                // onAdShowed, so listeners see it.
                boolean isShowWithView = AdActionControl.getInstance().stopMonitor(monitorKey);
                adStatBean.setIsShowWithView(isShowWithView);

                String resPlacementRequestId = adStatBean.getPlacementRequestId();
                // The result of saving this placement request id is stored as the same-resource
                // flag.
                boolean isSame = AdActionControl.getInstance().saveResourceId(SdkLoadHelper.a(""), resPlacementRequestId);
                adStatBean.setIsSameResource(isSame);
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardStepVerify(int p0, int p1) {

            }

            @Override
            public void onRewardVerify() {
                LogUtils.logi(logTag, SdkLoadHelper.a(""));
                if (adListener != null) {
                    adListener.onStimulateSuccess();
                }
            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                LogUtils.logi(logTag, SdkLoadHelper.a("") + extraRewardType);
                // Only extra reward type 1 is forwarded, and only to listeners that implement
                // RewardAdCallback, with a new ExtraRewardInfo; every other type is just logged as
                // a warning.
                if (extraRewardType == 1) {
                    if (adListener != null && adListener instanceof RewardAdCallback) {
                        ExtraRewardInfo extraInfo = new ExtraRewardInfo();
                        ((RewardAdCallback) adListener).onAdExtraReward(extraInfo);
                    }
                } else {
                    LogUtils.logw(logTag, SdkLoadHelper.a("") + extraRewardType + SdkLoadHelper.a(""));
                }
            }
        });


        KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
        KsVideoPlayConfig videoPlayConfig = builder
                .showLandscape(false)
                .build();
        // soundMode 0 keeps the SDK default, 1 turns sound off and any other value turns it on,
        // e.g. 2 gives setVideoSoundEnable(true).
        if (soundMode != 0) {
            videoPlayConfig.setVideoSoundEnable(soundMode != 1);
        }
        // The monitor starts before showRewardVideoAd, so onVideoPlayStart or onVideoPlayError has
        // one to stop.
        AdActionControl.getInstance().startMonitor(monitorKey, monitorKeys);
        rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }


    @Override
    protected Object getAdInfo() throws Throwable {
        // Reads a field by name from the concrete ad class; it throws if rewardVideoAd is null or
        // the field does not exist.
        Field field = rewardVideoAd.getClass().getDeclaredField(SdkLoadHelper.a(""));
        field.setAccessible(true);
        AdInfo object = (AdInfo) field.get(rewardVideoAd);
        return object;
    }

}
