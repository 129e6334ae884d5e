/*
 * Wraps a unified interstitial ad from the ad SDK as a full-screen video loader in the shared
 * bidding framework. loadAd checks for an Activity, builds a listener, creates the SDK ad (with
 * the bid token when one is set) and starts loading. The listener's callbacks then drive the base
 * loader's load-failure, bid and request-id hooks and the adListener. showAd, the win and loss
 * notices and destroy all act on the interstitialAd field, which stays null until loadAd gets past
 * its Activity check, and each of them guards against that null. getAdInfo pulls a JSONObject out
 * of the SDK ad by walking private fields with reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtInterstitialProvider extends GdtRewardVideoBaseLoader {
    /**
     * Set only in loadAd, just before loading starts, and held for the rest of this loader's life;
     * getAdInfo assumes it is already set, unlike the other methods here.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialProvider(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer adContainer, String adPositionId) {
        super(context, adSource, positionConfigItem, configHolder, adContainer, adPositionId);
    }

    /**
     * Reports the inherited winReportPrice to the SDK ad; does nothing if no ad was ever created.
     */
    @Override
    protected void sendWinNotification() {
        if (interstitialAd != null){
            interstitialAd.sendWinNotification(winReportPrice);
        }
    }

    /**
     * Releases the base loader's state first, then the SDK ad if one exists.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null){
            interstitialAd.destroy();
        }

    }

    /**
     * With no ad created (loadAd skipped or never run), this reports a show failure with code -100
     * instead of showing anything.
     */
    @Override
    protected void showAd(Activity activity) {
        if (interstitialAd != null){
            interstitialAd.showFullScreenAD(activity);
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }


    /**
     * Walks five private fields in turn: the first is declared two superclasses above the ad's
     * runtime class, the next three on each value's own class, and the last on the fourth value's
     * superclass. A missing field or a null step throws, and the exception leaves through the
     * throws clause; the final cast fails if the value is not a JSONObject.
     */
    @Override
    protected JSONObject getAdInfo() throws Throwable {
        Object firstLevel = ReflectionHelper.getFieldValue(interstitialAd, interstitialAd.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(""));
        Object secondLevel = ReflectionHelper.getFieldValue(firstLevel, firstLevel.getClass(), StringDecoder.decode(""));
        Object thirdLevel = ReflectionHelper.getFieldValue(secondLevel, secondLevel.getClass(), StringDecoder.decode(""));
        Object fourthLevel = ReflectionHelper.getFieldValue(thirdLevel, thirdLevel.getClass(), StringDecoder.decode(""));
        Object jsonValue = ReflectionHelper.getFieldValue(fourthLevel, fourthLevel.getClass().getSuperclass(), StringDecoder.decode(""));
        return (JSONObject) jsonValue;
    }

    @Override
    protected void loadAd() {
        // The SDK ad constructor takes an Activity, so without one the load ends here: finishLoad
        // runs before notifyLoadFailed, a toast is shown only in debug builds, and interstitialAd
        // stays null.
        if (activity == null){
            String msg = StringDecoder.decode("");
            LogUtils.logi(logTag, msg);
            finishLoad();
            notifyLoadFailed(msg);
            if (AdCoreHelper.getInstance().isDebug()){
                Toast.makeText(context,StringDecoder.decode("") + positionId + " " + msg, Toast.LENGTH_SHORT).show();
            }

            return;
        }
        // Built before the ad exists; its callbacks read interstitialAd, which is assigned below
        // before loadFullScreenAD starts the request.
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(null, StringDecoder.decode(""));

                // Bid data and request id are recorded before loaded is set and before adListener
                // hears of the load.
                notifyBidResult(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setRequestIdFromMap(interstitialAd.getExtraInfo());

                loaded = true;
                if (adListener != null){
                    adListener.onAdLoaded();
                }
                // Attached only once the ad has arrived; of these media callbacks only
                // onVideoComplete reaches adListener, as onVideoFinish, and the rest only log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        LogUtils.logi(null, StringDecoder.decode("") + l);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                        if (adListener != null){
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // The SDK message and code are appended only when an AdError object is
                        // supplied.
                        String error = StringDecoder.decode("");
                        if (adError != null){
                            error = error + StringDecoder.decode("") + adError.getErrorMsg() + StringDecoder.decode("") + adError.getErrorCode();
                        }
                        LogUtils.logi(null, error);
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogUtils.logi(null, StringDecoder.decode(""));
                    }

                });

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }

            // onRewardFinish is sent on every close, whether or not the video finished, and always
            // before onAdClosed.
            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null){
                    adListener.onRewardFinish();
                    adListener.onAdClosed();
                }
            }

            // Records a tracking event, then follows the same order as the missing-Activity path:
            // finishLoad before notifyLoadFailed, here with the SDK's code and message.
            @Override
            public void onNoAD(AdError adError) {
                reportTrackingEvent("", 0, 3);
                LogUtils.logi(null, StringDecoder.decode("") + adError.getErrorMsg());
                finishLoad();
                notifyLoadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onVideoCached() {
                LogUtils.logi(null, StringDecoder.decode(""));
            }
        };
        // A null or empty bidToken selects the plain constructor. Otherwise the bidding
        // constructor gets a null fourth argument and the token.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, bidToken);
        }
        // The request runs without blocking; its outcome comes back only through the listener
        // above.
        interstitialAd.loadFullScreenAD();
    }

    /**
     * Logs the source type, position, winner and price, then passes winPrice, 1 and winnerAdnId to
     * the SDK; nothing is sent if no ad was created.
     */
    @Override
    protected void sendLossNotification(String winnerAdnId, int winPrice) {
        if (interstitialAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerAdnId+ StringDecoder.decode("") + winPrice);
            interstitialAd.sendLossNotification(winPrice, 1, winnerAdnId);
        }
    }
    /**
     * Both flags are fixed to true, so the framework always handles this loader as a full-screen
     * video ad.
     */
    @Override
    protected boolean isFullScreenVideo() {
        return true;
    }
    @Override
    public boolean isVideoAd() {
        return true;
    }



}
