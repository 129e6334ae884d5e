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


    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAd(Context context, AdSource sourceItem, PositionConfigBean.PositionConfigItem config, AdConfigHolder holder, AdContainer container, String placementId) {
        super(context, sourceItem, config, holder, container, placementId);
    }

    @Override
    protected void reportBiddingFail(AdLoader otherAdSource) {
        super.reportBiddingFail(otherAdSource);
        if (rewardVideoAd != null) {
            String floor = formatPrice();
            HashMap properties = buildReportParams(otherAdSource);
            LogUtils.logd(TAG, StringDecoder.decode("") + getSourceItem().getSourceType() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + floor + StringDecoder.decode("") + properties.toString());
            rewardVideoAd.biddingFail(floor, properties);
        }
    }

    @Override
    protected void showAd(Activity activity) {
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
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, placementId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdShow() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdShowed();
                }
                if (rewardVideoAd != null) {
                    LogUtils.logd(TAG,StringDecoder.decode("") + getSourceItem().getSourceType() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(TAG, StringDecoder.decode(""));
                onLoadFailed(StringDecoder.decode(""));
                finishLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (isRewardType()) {
                    double price = parsePrice(rewardVideoAd.getECPMLevel());
                    reportPrice(price);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogUtils.loge(TAG, StringDecoder.decode("") + reason);
                onLoadFailed(reason);
                finishLoad();
            }

            @Override
            public void onAdSkip(float playScale) {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                LogUtils.logi(TAG, StringDecoder.decode("") + rewardVerify);

                if (listener != null) {
                    listener.onRewardFinish();
                    if (rewardVerify) {
                        LogUtils.logi(TAG, StringDecoder.decode(""));
                        listener.onStimulateSuccess();
                    } else {
                        ((RewardAdCallback) listener).onStimulateFail(new ErrorInfo(-500, StringDecoder.decode("")));
                    }
                }
            }
        }, false);
        rewardVideoAd.setAppSid(AdCoreHelper.getInstance().getBaiduAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }

}
