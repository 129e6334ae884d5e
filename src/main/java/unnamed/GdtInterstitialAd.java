/*
 * Loads and shows an interstitial ad through UnifiedInterstitialAD as one loader in the parent's
 * bidding flow. loadAd needs an activity. It builds a listener whose callbacks pass the load
 * result, bid price and show, click and close events to the parent's notify helpers and
 * adListener. It then creates the ad with or without bidToken and starts loading. showAd, destroy
 * and the win and loss notifications all work on the object that loadAd creates, so loadAd has to
 * run first. getAdInfo reads a JSON object from the SDK's internal fields by reflection.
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
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GdtInterstitialAd extends GdtRewardVideoBaseLoader {
    /**
     * Created only in loadAd and reused by showAd, destroy and the bid notifications.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(Context ctx, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfig, AdConfigHolder configHolder, AdContainer container, String posId) {
        super(ctx, adSource, positionConfig, configHolder, container, posId);
    }

    /**
     * soundMode 0 keeps the SDK defaults, 1 mutes both auto-play and the detail page, and any
     * other value builds an option with sound on. It is applied before loading and again before
     * showing.
     */
    private void applyVideoOption() {
        if (interstitialAd != null) {
            if (soundMode == 0) {
                // leave the SDK's default video options
            } else {
                boolean mute = (soundMode == 1);
                VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(mute).setDetailPageMuted(mute).build();
                interstitialAd.setVideoOption(videoOption);
            }
        }
    }

    @Override
    protected void sendWinNotification() {
        if (interstitialAd != null) {
            // Reports the inherited winReportPrice to the SDK.
            interstitialAd.sendWinNotification(winReportPrice);
        }
    }

    @Override
    public void destroy() {
        // Parent cleanup runs first, then the SDK object is released if one was created.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (interstitialAd != null) {
            applyVideoOption();
            interstitialAd.show(activity);
        } else {
            // Reports code -100 when a show is requested before any ad object exists.
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
    }

    @Override
    public boolean isBiddingSupported() {
        // Always true, so the parent lets this loader take part in bidding.
        return true;
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Follows a fixed chain of named fields. It starts two class levels above the concrete ad
        // class, and each later hop reads from the previous value's own class, except the last,
        // which uses its superclass. A missing field or a null link throws, and the declared
        // Throwable passes that to the caller.
        Class clazz = interstitialAd.getClass().getSuperclass().getSuperclass();
        Object o1 = ReflectionHelper.getFieldValue(interstitialAd, clazz, StringDecoder.decode(""));
        Object o2 = ReflectionHelper.getFieldValue(o1, o1.getClass(), StringDecoder.decode(""));
        Object o3 = ReflectionHelper.getFieldValue(o2, o2.getClass(), StringDecoder.decode(""));
        Object o4 = ReflectionHelper.getFieldValue(o3, o3.getClass(), StringDecoder.decode(""));
        Object o5 = ReflectionHelper.getFieldValue(o4, o4.getClass(), StringDecoder.decode(""));
        Object o6 = ReflectionHelper.getFieldValue(o5, o5.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectionHelper.getFieldValue(o6, o6.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void loadAd() {
        // Without an activity the SDK object is not built. The load ends at once with finishLoad
        // and then notifyLoadFailed, plus a toast in debug mode.
        if (activity == null) {
            String reason = StringDecoder.decode("");
            LogUtils.logi(logTag, reason);
            finishLoad();
            notifyLoadFailed(reason);
            if (AdCoreHelper.getInstance().isDebug()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + reason, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // Order on success: the price and level go to the bid logic, the request id is
                // taken from the extra info, then loaded is set and adListener is told.
                notifyBidResult(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setRequestIdFromMap(interstitialAd.getExtraInfo());
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(logTag, StringDecoder.decode("") + adError.getErrorMsg());
                reportTrackingEvent("", 0, 3);
                // The load is ended before the failure is reported; the message joins the error
                // code and text.
                finishLoad();
                notifyLoadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogUtils.logi(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // A null or empty bidToken uses the plain constructor; otherwise the bidding constructor
        // receives the token.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, positionId, listener, null, bidToken);
        }
        // Options are set before loadAD so they apply to this request.
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        if (interstitialAd != null) {
            LogUtils.logd(logTag,
                    StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnId
                            + StringDecoder.decode("") + price);
            // Passes the winner's network id and price to the SDK; logging and reporting happen
            // only when an ad object exists.
            interstitialAd.sendLossNotification(price, 1, adnId);
        }
    }
}
