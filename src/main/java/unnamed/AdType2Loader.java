package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telmeno.core.adcore.ad.controller.AdPlayController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.manager.AdActionControl;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.RewardAdCallback;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdType2Loader extends BaseExpressAd {
    private TTRewardVideoAd rewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;
    private String monitorKey;
    private ArrayList<String> monitorTags;

    public AdType2Loader(Context context, AdSource constParams, PositionConfigBean.PositionConfigItem positionConfig, AdConfigHolder runtimeConfig, AdContainer adContainer, String uniqueName) {
        super(context, constParams, positionConfig, runtimeConfig, adContainer, uniqueName);
        this.monitorKey = StringDecoder.decode("") + positionConfig.getAdPositionType() + hashCode();
        this.monitorTags = new ArrayList<>();
        this.monitorTags.add(StringDecoder.decode(""));
    }

    @Override
    protected boolean useCustomClose() {
        return true;
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        Field adField = this.rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        Object innerAd = adField.get(this.rewardVideoAd);
        Method extraInfoMethod = innerAd.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]);
        return (JSONObject) extraInfoMethod.invoke(innerAd, new Object[0]);
    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
    }

    @Override
    protected void showAd(Activity activity) {
        if (this.rewardVideoAd != null && activity != null) {
            this.rewardVideoAd.setRewardAdInteractionListener(this.interactionListener);
            AdActionControl.getInstance().startMonitor(this.monitorKey, this.monitorTags);
            this.rewardVideoAd.showRewardVideoAd(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected void loadAd() {
        getAdNative().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(AdType2Loader.this.logTag, AdType2Loader.this.toString() + StringDecoder.decode("") +
                        AdType2Loader.this.positionId + StringDecoder.decode("") + AdType2Loader.this.positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                AdType2Loader.this.finishLoad();
                AdType2Loader.this.notifyLoadFailed(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(AdType2Loader.this.logTag, AdType2Loader.this.toString() + StringDecoder.decode("")
                        + AdType2Loader.this.positionId + StringDecoder.decode("") + AdType2Loader.this.positionId);
                AdType2Loader.this.rewardVideoAd = ad;
                AdType2Loader.this.setRequestId(AdType2Loader.this.rewardVideoAd.getMediaExtraInfo());
                AdType2Loader.this.rewardVideoAd.setDownloadListener(new AdDownloadListener(AdType2Loader.this));
                AdType2Loader.this.interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(AdType2Loader.this.logTag, StringDecoder.decode("") + AdType2Loader.this.positionId
                                + StringDecoder.decode("") + AdType2Loader.this.positionId);
                        boolean showWithView = AdActionControl.getInstance().stopMonitor(AdType2Loader.this.monitorKey);
                        AdType2Loader.this.adStatBean.setIsShowWithView(showWithView);
                        boolean sameResource = AdActionControl.getInstance().saveResourceId(StringDecoder.decode(""), AdType2Loader.this.adStatBean.getCsjRequestId());
                        AdType2Loader.this.adStatBean.setIsSameResource(sameResource);
                        if (AdType2Loader.this.adListener != null) {
                            AdType2Loader.this.adListener.onAdShowed();
                        }
                        AdPlayController.getInstance(AdType2Loader.this.context).onAdShow(AdType2Loader.this.adSource != null ? AdType2Loader.this.adSource.getSourceType() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(AdType2Loader.this.logTag, StringDecoder.decode(""));
                        if (AdType2Loader.this.adListener != null) {
                            AdType2Loader.this.adStatBean.setIsClickSame(AdActionControl.getInstance().isClickSame());
                            AdType2Loader.this.adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(AdType2Loader.this.logTag, AdType2Loader.this.toString() + StringDecoder.decode(""));
                        if (AdType2Loader.this.adListener != null) {
                            AdType2Loader.this.adListener.onRewardFinish();
                            AdType2Loader.this.adStatBean.setIsClickSame(AdActionControl.getInstance().isClickSame());
                            AdType2Loader.this.adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(AdType2Loader.this.logTag, AdType2Loader.this.toString() + StringDecoder.decode(""));
                        if (AdType2Loader.this.adListener != null) {
                            AdType2Loader.this.adListener.onVideoFinish();
                        }
                        AdPlayController.getInstance(AdType2Loader.this.context).onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        AdActionControl.getInstance().stopMonitor(AdType2Loader.this.monitorKey);
                        LogUtils.logi(AdType2Loader.this.logTag, AdType2Loader.this.toString() + StringDecoder.decode("")
                                + AdType2Loader.this.positionId + StringDecoder.decode("") + AdType2Loader.this.positionId);
                        AdPlayController.getInstance(AdType2Loader.this.context).onVideoComplete();
                        boolean isExpired = AdType2Loader.this.rewardVideoAd != null && System.currentTimeMillis() > AdType2Loader.this.rewardVideoAd.getExpirationTimestamp();
                        AdType2Loader.this.reportShowFailed(StringDecoder.decode("") + (isExpired ? StringDecoder.decode("") : ""));
                        AdType2Loader.this.notifyShowFailed(-500, StringDecoder.decode(""));
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        LogUtils.logi(AdType2Loader.this.logTag, StringDecoder.decode(""));
                        if (AdType2Loader.this.adListener != null) {
                            if (rewardVerify) {
                                AdType2Loader.this.adListener.onStimulateSuccess();
                            } else if (AdType2Loader.this.adListener instanceof RewardAdCallback) {
                                ((RewardAdCallback) AdType2Loader.this.adListener).onStimulateFail(new ErrorInfo(code, msg));
                            }
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (AdType2Loader.this.adListener != null) {
                            AdType2Loader.this.adListener.onSkippedVideo();
                        }
                    }
                };
                AdType2Loader.this.rewardVideoAd.setRewardAdInteractionListener(AdType2Loader.this.interactionListener);
                if (AdType2Loader.this.adListener != null) {
                    AdType2Loader.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
