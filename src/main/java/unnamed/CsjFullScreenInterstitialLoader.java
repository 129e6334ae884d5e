/*
 * Loads a full-screen video ad and shows it as an interstitial, reporting its source type as
 * INTERACTION. loadAd uses the inherited buildAdSlot, keeps the returned ad, builds an interaction
 * listener and reports loaded at once, without waiting for caching. The listener forwards show,
 * click, skip, completion and close events to adListener, and show and completion also go to
 * AdPlayController. showAd re-attaches the listeners and displays the ad, or reports a show
 * failure if there is no ad or no activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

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

public class CsjFullScreenInterstitialLoader extends BaseExpressAd {
    /**
     * Set in onFullScreenVideoAdLoad; cleared by destroy, after which showAd reports a show
     * failure.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built once per load and set again in showAd before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public CsjFullScreenInterstitialLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String posId) {
        super(context, adSource, configItem, adConfigHolder, adContainer, posId);
    }

    @Override
    protected String getBiddingToken() {
        // The token is built from the same inherited slot that loadAd requests with.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8) ;
    }

    @Override
    protected void loadAd() {
        getAdNative().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, this.toString() + StringCipher.decode("") + positionId + StringCipher.decode("") + positionId + StringCipher.decode("") + i + StringCipher.decode("") + s);
                // finishLoad runs before the failure notification here.
                finishLoad();
                notifyLoadFailed(i + StringCipher.decode("") + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.logi(logTag, this.toString() + StringCipher.decode("") + positionId + StringCipher.decode("") + positionId);

                fullScreenAd = ttFullScreenVideoAd;
                // The request id is taken from the ad's media extra info before any listener is
                // attached.
                setRequestId(fullScreenAd.getMediaExtraInfo());

                fullScreenAd.setDownloadListener(new AdDownloadListener(CsjFullScreenInterstitialLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.logi(logTag, StringCipher.decode("") + positionId + StringCipher.decode("") + positionId);
                        if(adListener != null){
                            adListener.onAdShowed();
                        }
                        // AdPlayController gets the container's ad tag, or an empty string when
                        // there is no container.
                        AdPlayController.getInstance(context).onAdShow(adContainer != null? adContainer.getAdTag() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.logi(logTag,  StringCipher.decode(""));
                        if(adListener != null){
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.logi(logTag,  StringCipher.decode("") );
                        if(adListener != null){
                            // Closing always reports reward-finish first and then closed, so
                            // listeners see completion before the close.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(logTag, StringCipher.decode("") );
                        if(adListener != null){
                            adListener.onVideoFinish();
                        }
                        // AdPlayController is told about completion even when no adListener is
                        // set.
                        AdPlayController.getInstance(context).onVideoComplete();

                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.logi(logTag, StringCipher.decode("") );
                        if(adListener != null){
                            adListener.onSkippedVideo();
                        }
                    }
                };
                //设置全屏广告交互监听器
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);

                // Loaded is reported right after the load callback. The cache callbacks below only
                // log or do nothing.
                if(adListener != null){
                    adListener.onAdLoaded();
                }

            }

            // The overload that receives the ad does nothing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
                LogUtils.logi(logTag, this.toString() + StringCipher.decode("") );

            }
        });
    }

    @Override
    protected AdSourceType getAdSourceType(){
        // Reports this full-screen video as an interaction ad rather than as a reward video.
        return AdSourceType.INTERACTION;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the reference is dropped; no destroy call is made on the SDK ad here.
        if(fullScreenAd != null){
            fullScreenAd = null;
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // Showing needs both a loaded ad and an activity. Otherwise the failure is reported with
        // code -100.
        if(fullScreenAd != null && activity != null){
            fullScreenAd.setDownloadListener(new AdDownloadListener(CsjFullScreenInterstitialLoader.this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // The listeners are set again just before display, and the ad is shown with the
            // GAME_GIFT_BONUS scene constant.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            notifyShowFailed(-100, StringCipher.decode(""));
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // The field is looked up on the runtime class itself, with no superclass step.
        // fullScreenAd must be loaded, or the call throws.
        Field field = fullScreenAd.getClass().getDeclaredField(StringCipher.decode(""));
        field.setAccessible(true);
        Object obj = field.get(fullScreenAd);
        Method method = obj.getClass().getDeclaredMethod(StringCipher.decode(""));
        return (JSONObject) method.invoke(obj);
    }

    @Override
    protected boolean isNativeRender() {
        // Returning false marks this ad as SDK-rendered, not native-rendered.
        return false;
    }
}
