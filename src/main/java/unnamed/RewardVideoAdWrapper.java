/*
 * Wraps RewardVideoAd as a loader that reports its type as FULL_VIDEO. loadAd builds a listener,
 * sets the app sid, download policy, user id, extra info and request parameters, then calls load.
 * adListener learns of success only when the video download finishes, not on onAdLoaded. Load and
 * download failures call notifyLoadFailed and then finishLoad. Bid results go to the SDK:
 * biddingSuccess when the ad is shown and biddingFail when another loader wins. getAdSourceObject
 * reads the SDK's inner object by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class RewardVideoAdWrapper extends BaseAdLoader {
    /**
     * Created in loadAd; showAd uses it directly, so a load has to come first.
     */
    private RewardVideoAd rewardVideoAd;


    public RewardVideoAdWrapper(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, AdConfigHolder configHolder, AdContainer adContainer, String posId) {
        super(context, adSource, positionConfig, configHolder, adContainer, posId);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        // Two chained field reads; ReflectUtils throws if a field is missing, and the Throwable
        // passes that to the caller.
        Object innerAd = ReflectUtils.reflect(this.rewardVideoAd).field(StringDecoder.decode("")).get();

        return ReflectUtils.reflect(innerAd).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void reportBiddingFail(AdLoader winnerAdLoader) {
        // Parent handling runs first; the SDK is then told of the loss with this loader's
        // formatted price and parameters built from the winner.
        super.reportBiddingFail(winnerAdLoader);
        if (rewardVideoAd != null) {
            String ecpm = formatPrice();
            HashMap map = buildReportParams(winnerAdLoader);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + ecpm + StringDecoder.decode("")
                    + map.toString());
            rewardVideoAd.biddingFail(ecpm, map);
        }
    }

    @Override
    protected void loadAd() {
        RewardVideoAd.RewardVideoAdListener listener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                if (rewardVideoAd != null) {
                    LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("")
                            + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    // Success is reported at show time, using the ad's own ECPM level as the
                    // price.
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }


            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogUtils.loge(logTag, StringDecoder.decode("") + s);
                // Ends the load with the SDK's failure message.
                notifyLoadFailed(s);
                finishLoad();
            }

            @Override
            public void onAdLoaded() {
                // Only logs; readiness is signalled later in onVideoDownloadSuccess.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(logTag, StringDecoder.decode(""));
                notifyLoadFailed(StringDecoder.decode(""));
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // For reward-type positions the ECPM level string is parsed and reported as the
                // price before adListener hears onAdLoaded.
                if (isRewardType()) {
                    double price = parsePrice(rewardVideoAd.getECPMLevel());
                    reportPrice(price);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {

            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        };

        rewardVideoAd = new RewardVideoAd(context, positionId, listener, false);
        rewardVideoAd.setAppSid(AdCoreHelper.getInstance().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());

        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        RequestParameters params = buildRequestParameters().build();
        rewardVideoAd.setRequestParameters(params);

        // All the settings above must be made before this call, because the request uses them.
        rewardVideoAd.load();
    }

    @Override
    protected void showAd(Activity activity) {
        // No null check, so this fails if loadAd has not run.
        rewardVideoAd.show();
    }

}
