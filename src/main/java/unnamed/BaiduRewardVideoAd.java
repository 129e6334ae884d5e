/*
 * Loads and shows a Baidu reward video, turning the SDK's listener callbacks into calls on the
 * shared adListener and into the base loader's failure and price reporting. Each loadAd builds a
 * new RewardVideoAd, configures it and calls load. The ad counts as loaded only once its video has
 * downloaded; at that point the price is reported and onAdLoaded fires. showAd, reportBiddingFail
 * and getAdSourceObject all act on the rewardVideoAd field that loadAd assigned. A bidding win is
 * reported on show, and a loss through reportBiddingFail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.RewardAdCallback;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;

public class BaiduRewardVideoAd extends BaseAdLoader {


    /**
     * Null until the first loadAd, and replaced on every later one.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAd(Context context, AdSource sourceItem, PositionConfigBean.PositionConfigItem config, AdConfigHolder holder, AdContainer container, String placementId) {
        super(context, sourceItem, config, holder, container, placementId);
    }

    @Override
    protected void reportBiddingFail(AdLoader otherAdSource) {
        // Base reporting runs first. The bidding loss goes to the SDK only if an ad object exists,
        // with the formatted floor and the winner's report params.
        super.reportBiddingFail(otherAdSource);
        if (rewardVideoAd != null) {
            String floor = formatPrice();
            HashMap properties = buildReportParams(otherAdSource);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + floor + StringDecoder.decode("") + properties.toString());
            rewardVideoAd.biddingFail(floor, properties);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Needs loadAd to have assigned rewardVideoAd first.
        rewardVideoAd.show();
    }

    @Override
    protected boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        // Makes two reflection hops: it reads a named field of rewardVideoAd, then a named field
        // of that value. A failure in either hop reaches the caller.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        // The anonymous listener reads the rewardVideoAd field rather than a captured copy. Its
        // callbacks therefore see whichever instance the latest load assigned.
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                // Only logged; readiness is signalled from onVideoDownloadSuccess instead.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
                // On show, a bidding win at the ad's eCPM level is reported for every position
                // type, unlike the feed loader, which does this only for reward-type positions.
                if (rewardVideoAd != null) {
                    LogUtils.logd(logTag,StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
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
            public void onVideoDownloadFailed() {
                // A failed video download is treated as a failed load.
                LogUtils.loge(logTag, StringDecoder.decode(""));
                notifyLoadFailed(StringDecoder.decode(""));
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // The price is reported before listeners hear that the ad loaded.
                if (isRewardType()) {
                    double price = parsePrice(rewardVideoAd.getECPMLevel());
                    reportPrice(price);
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(logTag, StringDecoder.decode("") + reason);
                notifyLoadFailed(reason);
                finishLoad();
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtils.logi(logTag, StringDecoder.decode("") + rewardVerify);

                // With a listener present, onRewardFinish always fires first. A verified reward
                // then calls onStimulateSuccess. Otherwise only a RewardAdCallback listener gets
                // onStimulateFail, with code -500.
                if (adListener != null) {
                    adListener.onRewardFinish();
                    if (rewardVerify) {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        adListener.onStimulateSuccess();
                    } else if (adListener instanceof RewardAdCallback) {
                        ((RewardAdCallback) adListener).onStimulateFail(new ErrorInfo(-500, StringDecoder.decode("")));
                    }
                }
            }
        }, false);
        // All settings are applied between construction and load(), and the download confirm
        // policy value 3 is passed through unchanged.
        rewardVideoAd.setAppSid(AdCoreHelper.getInstance().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }

}
