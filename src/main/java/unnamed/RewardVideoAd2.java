package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telmeno.core.adcore.ad.controller.RewardVideoPlayController;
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

public class RewardVideoAd2 extends BaseExpressAd {
    private TTRewardVideoAd rewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;
    private String monitorKey;
    private ArrayList<String> monitorTags;

    public RewardVideoAd2(Context context, AdSource constParams, PositionConfigBean.PositionConfigItem positionConfig, AdConfigHolder runtimeConfig, AdContainer adContainer, String uniqueName) {
        super(context, constParams, positionConfig, runtimeConfig, adContainer, uniqueName);
        this.monitorKey = StringDecoder.decode("") + positionConfig.getAdPositionType() + hashCode();
        this.monitorTags = new ArrayList<>();
        this.monitorTags.add(StringDecoder.decode(""));
    }

    private void notifyShowFailed(int code, String msg) {
        if (this.adListener instanceof RewardAdCallback) {
            ((RewardAdCallback) this.adListener).onAdShowFailed(new ErrorInfo(code, msg));
        } else if (this.adListener != null) {
            this.adListener.onAdShowFailed();
        }
    }

    @Override
    protected boolean useCustomClose() {
        return true;
    }

    @Override
    protected JSONObject getExtraInfo() throws Throwable {
        Field adField = this.rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        Object innerAd = adField.get(this.rewardVideoAd);
        Method extraInfoMethod = innerAd.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]);
        return (JSONObject) extraInfoMethod.invoke(innerAd, new Object[0]);
    }

    @Override
    protected String getBiddingToken9() {
        return TTAdSdk.getAdManager().getBiddingToken(getAdSlot(), true, 7);
    }

    @Override
    protected void startShow(Activity activity) {
        if (this.rewardVideoAd != null && activity != null) {
            this.rewardVideoAd.setRewardAdInteractionListener(this.interactionListener);
            AdActionControl.getInstance().startMonitor(this.monitorKey, this.monitorTags);
            this.rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    protected void loadAd() {
        getAdNative().loadRewardVideoAd(getAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.loge(RewardVideoAd2.this.logTag, RewardVideoAd2.this.toString() + StringDecoder.decode("") +
                        RewardVideoAd2.this.positionId + StringDecoder.decode("") + RewardVideoAd2.this.codeId + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                RewardVideoAd2.this.markLoadFailed();
                RewardVideoAd2.this.reportLoadFailed(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(RewardVideoAd2.this.logTag, RewardVideoAd2.this.toString() + StringDecoder.decode("")
                        + RewardVideoAd2.this.positionId + StringDecoder.decode("") + RewardVideoAd2.this.codeId);
                RewardVideoAd2.this.rewardVideoAd = ad;
                RewardVideoAd2.this.handleMediaExtraInfo(RewardVideoAd2.this.rewardVideoAd.getMediaExtraInfo());
                RewardVideoAd2.this.rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));
                RewardVideoAd2.this.interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(RewardVideoAd2.this.logTag, StringDecoder.decode("") + RewardVideoAd2.this.positionId
                                + StringDecoder.decode("") + RewardVideoAd2.this.codeId);
                        boolean showWithView = AdActionControl.getInstance().stopMonitor(RewardVideoAd2.this.monitorKey);
                        RewardVideoAd2.this.statBean.setIsShowWithView(showWithView);
                        boolean sameResource = AdActionControl.getInstance().saveResuourceId(StringDecoder.decode(""), RewardVideoAd2.this.statBean.getCsjRequestId());
                        RewardVideoAd2.this.statBean.setIsSameResource(sameResource);
                        if (RewardVideoAd2.this.adListener != null) {
                            RewardVideoAd2.this.adListener.onAdShowed();
                        }
                        RewardVideoPlayController.getInstance(RewardVideoAd2.this.context).onVideoShow(RewardVideoAd2.this.adSource != null ? RewardVideoAd2.this.adSource.getSourceType() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(RewardVideoAd2.this.logTag, StringDecoder.decode(""));
                        if (RewardVideoAd2.this.adListener != null) {
                            RewardVideoAd2.this.statBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            RewardVideoAd2.this.adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(RewardVideoAd2.this.logTag, RewardVideoAd2.this.toString() + StringDecoder.decode(""));
                        if (RewardVideoAd2.this.adListener != null) {
                            RewardVideoAd2.this.adListener.onRewardFinish();
                            RewardVideoAd2.this.statBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            RewardVideoAd2.this.adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(RewardVideoAd2.this.logTag, RewardVideoAd2.this.toString() + StringDecoder.decode(""));
                        if (RewardVideoAd2.this.adListener != null) {
                            RewardVideoAd2.this.adListener.onVideoFinish();
                        }
                        RewardVideoPlayController.getInstance(RewardVideoAd2.this.context).onVideoStop();
                    }

                    @Override
                    public void onVideoError() {
                        AdActionControl.getInstance().stopMonitor(RewardVideoAd2.this.monitorKey);
                        LogUtils.logi(RewardVideoAd2.this.logTag, RewardVideoAd2.this.toString() + StringDecoder.decode("")
                                + RewardVideoAd2.this.positionId + StringDecoder.decode("") + RewardVideoAd2.this.codeId);
                        RewardVideoPlayController.getInstance(RewardVideoAd2.this.context).onVideoStop();
                        boolean isExpired = RewardVideoAd2.this.rewardVideoAd != null && System.currentTimeMillis() > RewardVideoAd2.this.rewardVideoAd.getExpirationTimestamp();
                        RewardVideoAd2.this.reportShowFailed(StringDecoder.decode("") + (isExpired ? StringDecoder.decode("") : ""));
                        RewardVideoAd2.this.notifyShowFailed(-500, StringDecoder.decode(""));
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        LogUtils.logi(RewardVideoAd2.this.logTag, StringDecoder.decode(""));
                        if (RewardVideoAd2.this.adListener != null) {
                            if (rewardVerify) {
                                RewardVideoAd2.this.adListener.onStimulateSuccess();
                            } else {
                                ((RewardAdCallback) RewardVideoAd2.this.adListener).onStimulateFail(new ErrorInfo(code, msg));
                            }
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (RewardVideoAd2.this.adListener != null) {
                            RewardVideoAd2.this.adListener.onSkippedVideo();
                        }
                    }
                };
                RewardVideoAd2.this.rewardVideoAd.setRewardAdInteractionListener(RewardVideoAd2.this.interactionListener);
                if (RewardVideoAd2.this.adListener != null) {
                    RewardVideoAd2.this.adListener.onAdLoaded();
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
