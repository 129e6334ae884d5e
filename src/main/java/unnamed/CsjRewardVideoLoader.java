/*
 * Loads and shows a reward video through the TTAdSdk and maps the SDK's callbacks onto the shared
 * ad listener and the statistics in adStatBean. loadAd requests the ad; only its success callback
 * stores the TTRewardVideoAd, records the request id, attaches a download listener and builds the
 * interaction listener. So showAd works only after a successful load, and otherwise reports a show
 * failure. Each show starts a monitor under monitorKey. onAdShow or onVideoError stops it, and the
 * value returned when onAdShow stops it becomes the show-with-view flag.
 */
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

public class CsjRewardVideoLoader extends BaseExpressAd {
    /**
     * Assigned only in onRewardVideoAdLoad, so it stays null until a load has succeeded; showAd
     * checks for that.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built once per successful load and set on the ad twice: when it is built and again right
     * before every show.
     */
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;
    /**
     * Joins a fixed prefix, the position type and this instance's hashCode, so two loaders of the
     * same position type still use different monitor entries.
     */
    private String monitorKey;
    /**
     * Passed with monitorKey to startMonitor; it holds the single entry added in the constructor.
     */
    private ArrayList<String> monitorTags;

    public CsjRewardVideoLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, AdConfigHolder configHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfig, configHolder, adContainer, positionId);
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
        // Reads a private field declared on the ad's own runtime class (getDeclaredField does not
        // search superclasses), then calls a no-argument method declared on that field's value and
        // casts the result. A missing field or method, or a result that is not a JSONObject, is
        // thrown to the caller as the declared Throwable.
        Field adField = this.rewardVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        adField.setAccessible(true);
        Object innerAd = adField.get(this.rewardVideoAd);
        Method extraInfoMethod = innerAd.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[0]);
        return (JSONObject) extraInfoMethod.invoke(innerAd, new Object[0]);
    }

    @Override
    protected String getBiddingToken() {
        // Builds a fresh slot with buildAdSlot, the same way loadAd does, and asks the SDK for a
        // bidding token for it.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
    }

    @Override
    protected void showAd(Activity activity) {
        // Needs both a loaded ad and an activity. Without either, the failure goes to
        // notifyShowFailed with code -100 and no monitor is started.
        if (this.rewardVideoAd != null && activity != null) {
            // Re-attaches the listener built at load time so that its callbacks are the ones in
            // place for this show.
            this.rewardVideoAd.setRewardAdInteractionListener(this.interactionListener);
            // The monitor must be running before showRewardVideoAd, because onAdShow stops it and
            // stores the result.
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
                // Logs the position and the SDK's error code and message.
                LogUtils.loge(CsjRewardVideoLoader.this.logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode("") +
                        CsjRewardVideoLoader.this.positionId + StringDecoder.decode("") + CsjRewardVideoLoader.this.positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Marks the load finished first, then reports the failure as the code joined to
                // the message.
                CsjRewardVideoLoader.this.finishLoad();
                CsjRewardVideoLoader.this.notifyLoadFailed(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtils.logi(CsjRewardVideoLoader.this.logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode("")
                        + CsjRewardVideoLoader.this.positionId + StringDecoder.decode("") + CsjRewardVideoLoader.this.positionId);
                // Stored before anything else, because the following lines and later showAd read
                // it through the field.
                CsjRewardVideoLoader.this.rewardVideoAd = ad;
                // The request id comes from the ad's media extra info.
                CsjRewardVideoLoader.this.setRequestId(CsjRewardVideoLoader.this.rewardVideoAd.getMediaExtraInfo());
                CsjRewardVideoLoader.this.rewardVideoAd.setDownloadListener(new AdDownloadListener(CsjRewardVideoLoader.this));
                CsjRewardVideoLoader.this.interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(CsjRewardVideoLoader.this.logTag, StringDecoder.decode("") + CsjRewardVideoLoader.this.positionId
                                + StringDecoder.decode("") + CsjRewardVideoLoader.this.positionId);
                        // stopMonitor's result is recorded as whether this show came with a view.
                        boolean showWithView = AdActionControl.getInstance().stopMonitor(CsjRewardVideoLoader.this.monitorKey);
                        CsjRewardVideoLoader.this.adStatBean.setIsShowWithView(showWithView);
                        // Saves the request id held in adStatBean, and records the returned flag
                        // as whether the same resource was shown.
                        boolean sameResource = AdActionControl.getInstance().saveResourceId(StringDecoder.decode(""), CsjRewardVideoLoader.this.adStatBean.getCsjRequestId());
                        CsjRewardVideoLoader.this.adStatBean.setIsSameResource(sameResource);
                        if (CsjRewardVideoLoader.this.adListener != null) {
                            CsjRewardVideoLoader.this.adListener.onAdShowed();
                        }
                        // Reports the show to AdPlayController even without a listener, passing
                        // the source type, or an empty string when adSource is null.
                        AdPlayController.getInstance(CsjRewardVideoLoader.this.context).onAdShow(CsjRewardVideoLoader.this.adSource != null ? CsjRewardVideoLoader.this.adSource.getSourceType() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(CsjRewardVideoLoader.this.logTag, StringDecoder.decode(""));
                        if (CsjRewardVideoLoader.this.adListener != null) {
                            // The click-same flag is only recorded when a listener is present,
                            // because it sits inside the null check.
                            CsjRewardVideoLoader.this.adStatBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            CsjRewardVideoLoader.this.adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(CsjRewardVideoLoader.this.logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode(""));
                        if (CsjRewardVideoLoader.this.adListener != null) {
                            // Order on close: reward finish first, then the click-same flag, then
                            // onAdClosed.
                            CsjRewardVideoLoader.this.adListener.onRewardFinish();
                            CsjRewardVideoLoader.this.adStatBean.setIsCilckSame(AdActionControl.getInstance().isClickSame());
                            CsjRewardVideoLoader.this.adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(CsjRewardVideoLoader.this.logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode(""));
                        if (CsjRewardVideoLoader.this.adListener != null) {
                            CsjRewardVideoLoader.this.adListener.onVideoFinish();
                        }
                        // AdPlayController hears about completion whether or not a listener is
                        // set.
                        AdPlayController.getInstance(CsjRewardVideoLoader.this.context).onVideoComplete();
                    }

                    @Override
                    public void onVideoError() {
                        // A video error also ends the monitor that showAd started, so it does not
                        // stay running after a failed show.
                        AdActionControl.getInstance().stopMonitor(CsjRewardVideoLoader.this.monitorKey);
                        LogUtils.logi(CsjRewardVideoLoader.this.logTag, CsjRewardVideoLoader.this.toString() + StringDecoder.decode("")
                                + CsjRewardVideoLoader.this.positionId + StringDecoder.decode("") + CsjRewardVideoLoader.this.positionId);
                        // A playback error is reported to AdPlayController as a completed video.
                        AdPlayController.getInstance(CsjRewardVideoLoader.this.context).onVideoComplete();
                        // The ad counts as expired when the current time is past its expiration
                        // timestamp. For example, an expiration of 1000 and a current time of 1500
                        // give true, which adds the extra suffix to the report.
                        boolean isExpired = CsjRewardVideoLoader.this.rewardVideoAd != null && System.currentTimeMillis() > CsjRewardVideoLoader.this.rewardVideoAd.getExpirationTimestamp();
                        CsjRewardVideoLoader.this.reportShowFailed(StringDecoder.decode("") + (isExpired ? StringDecoder.decode("") : ""));
                        // After the report, the listener side gets a show failure with code -500.
                        CsjRewardVideoLoader.this.notifyShowFailed(-500, StringDecoder.decode(""));
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        LogUtils.logi(CsjRewardVideoLoader.this.logTag, StringDecoder.decode(""));
                        if (CsjRewardVideoLoader.this.adListener != null) {
                            // A verified reward calls onStimulateSuccess. A failed one reaches the
                            // listener, with the SDK's code and message, only when the listener is
                            // a RewardAdCallback; otherwise it is dropped.
                            if (rewardVerify) {
                                CsjRewardVideoLoader.this.adListener.onStimulateSuccess();
                            } else if (CsjRewardVideoLoader.this.adListener instanceof RewardAdCallback) {
                                ((RewardAdCallback) CsjRewardVideoLoader.this.adListener).onStimulateFail(new ErrorInfo(code, msg));
                            }
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (CsjRewardVideoLoader.this.adListener != null) {
                            CsjRewardVideoLoader.this.adListener.onSkippedVideo();
                        }
                    }
                };
                // The listener is attached here as well as in showAd, so callbacks are in place
                // from the moment the load succeeds.
                CsjRewardVideoLoader.this.rewardVideoAd.setRewardAdInteractionListener(CsjRewardVideoLoader.this.interactionListener);
                if (CsjRewardVideoLoader.this.adListener != null) {
                    // onAdLoaded fires only after the ad, the request id and the listeners are all
                    // set, so a show started from this callback has what it needs.
                    CsjRewardVideoLoader.this.adListener.onAdLoaded();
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
