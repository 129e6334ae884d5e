/*
 * Loads a full-screen video ad through the ad SDK, reports it as a reward-video source and flags
 * it as full-screen video. buildAdSlot builds the request for both bidding and loading. loadAd
 * stores the returned ad, sets the request id and a download listener, builds an interaction
 * listener and reports loaded immediately. The listener forwards playback events to adListener and
 * AdPlayController. showAd re-attaches the listeners before display, or reports a show failure
 * when the ad or activity is missing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.controller.AdPlayController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CsjFullScreenVideoLoader extends BaseExpressAd{

    /**
     * Null until onFullScreenVideoAdLoad runs; showAd and getAdInfo depend on it being set.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Kept so showAd can set the same listener again before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoInteractionListener;

    public CsjFullScreenVideoLoader(Context context, AdSource configItem, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer adContainer, String adPositionId) {
        super(context, configItem, positionConfigItem, configHolder, adContainer, adPositionId);
    }

    /**
     * Requests a 500 by 500 express size with orientation 1, attaches the bid token when one
     * exists, then lets configureAdSlot adjust the builder.
     */
    protected AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(1);

        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        configureAdSlot(builder);
        return builder.build();
    }

    @Override
    protected String getBiddingToken() {
        // The token comes from the same slot that loadAd requests with.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Full-screen video here is reported as REWARD_VIDEO, unlike the interstitial loader,
        // which reports INTERACTION.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();
        getAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag, this.toString() + StringDecoder.decode("") + positionId
                        + StringDecoder.decode("") + positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // The error is logged, then finishLoad runs, then the failure is reported as code
                // and message joined.
                finishLoad();
                notifyLoadFailed(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                LogUtils.logi(logTag, this.toString() + StringDecoder.decode("") + positionId
                        + StringDecoder.decode("") + positionId);
                // The outer field is assigned explicitly because the callback parameter has the
                // same name.
                CsjFullScreenVideoLoader.this.fullScreenVideoAd = fullScreenVideoAd;
                setRequestId(fullScreenVideoAd.getMediaExtraInfo());
                CsjFullScreenVideoLoader.this.fullScreenVideoAd.setDownloadListener(new AdDownloadListener(CsjFullScreenVideoLoader.this));

                fullScreenVideoInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener(){

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null){
                            // Closing reports reward-finish before closed, in that order.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringDecoder.decode("") + positionId + StringDecoder.decode("") + positionId);
                        if (adListener != null){
                            adListener.onAdShowed();
                        }
                        // The ad tag falls back to an empty string when there is no container.
                        AdPlayController.getInstance(context).onAdShow(adContainer != null ? adContainer.getAdTag() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onVideoFinish();
                        }
                        // Completion reaches AdPlayController even without an adListener.
                        AdPlayController.getInstance(context).onVideoComplete();
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoInteractionListener);
                // Loaded is reported without waiting for onFullScreenVideoCached, which only logs.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, this.toString() + StringDecoder.decode(""));
            }

            // The cache overload that receives the ad is left empty.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // Both the ad and the activity are required. Otherwise a show failure with code -100 is
        // reported instead.
        if (fullScreenVideoAd != null && activity != null){
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(CsjFullScreenVideoLoader.this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoInteractionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // The field is read from the runtime class directly; an unloaded ad makes this throw.
        Field innerField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(""));
        innerField.setAccessible(true);
        Object innerObject = innerField.get(fullScreenVideoAd);

        Method method = innerObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(innerObject);

    }

    @Override
    protected boolean isFullScreenVideo() {
        return true;
    }

}
