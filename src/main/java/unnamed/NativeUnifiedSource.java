/*
 * Loads one native unified ad through NativeUnifiedAD, passing the bid token when one is set, and
 * wraps it in a GdtNativeAdView. On load it reports the ad's ECPM for bidding, stores the request
 * id, builds a video option from soundMode, marks the loader loaded and then notifies adListener.
 * A null or empty result, or onNoAD, ends loading and reports failure. Resume, win and loss
 * notifications and destroy are forwarded to the stored ad when present, and showAd installs a
 * show callback before attaching to the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class NativeUnifiedSource extends GdtRewardVideoBaseLoader {
    /**
     * Null until onADLoaded receives a non-empty list; resume, both notifications and destroy skip
     * the ad while it is null.
     */
    private NativeUnifiedADData nativeAd;
    public NativeUnifiedSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String posId) {
        super(context, adSource, configItem, adConfigHolder, adContainer, posId);
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    @Override
    protected void resume(){
        // The base resume runs first, then the loaded ad itself is resumed.
        super.resume();
        if(nativeAd != null){
            nativeAd.resume();
        }
    }
    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Three reflective reads walk from the ad to a nested data object; a missing field or a
        // null link at any step throws to the caller.
        Object nativeADDataRef = ReflectionHelper.getFieldValue(nativeAd, nativeAd.getClass(), StringCipher.decode(""));
        Object adItemRef = ReflectionHelper.getFieldValue(nativeADDataRef, nativeADDataRef.getClass(), StringCipher.decode(""));
        // This step looks the field up on the superclass of the item's class rather than on the
        // class itself.
        Object adDataRef = ReflectionHelper.getFieldValue(adItemRef, adItemRef.getClass().getSuperclass(), StringCipher.decode(""));
        return (JSONObject) adDataRef;
    }

    @Override
    protected void loadAd() {
        NativeADUnifiedListener gdtNativeListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list counts as a failed load; otherwise only the first element
                // is used.
                if(list == null || list.isEmpty()){
                    notifyLoadFailed(StringCipher.decode(""));
                    finishLoad();
                    return;
                }
                nativeAd = list.get(0);
                // The ad's ECPM and level go to the bidding base before the view is created.
                notifyBidResult(nativeAd.getECPM(), nativeAd.getECPMLevel());
                setRequestIdFromMap(nativeAd.getExtraInfo());
                VideoOption option = null;
                // 视频模式为 0 时不设置视频选项，为 1 时静音播放
                if (soundMode != 0) {
                    // Any other nonzero value, for example 2, still builds an option but with mute
                    // false, so autoplay and the detail page play with sound.
                    boolean mute = soundMode == 1;
                    option = new VideoOption.Builder()
                            .setAutoPlayMuted(mute)
                            .setDetailPageMuted(mute)
                            .build();

                }

                // The view receives the listener current at load time; showAd later replaces it
                // with an AdShowCallback that wraps adListener.
                adView = new GdtNativeAdView(nativeAd, option,  positionConfigItem, getAdSource().getSourceType(), positionId, adListener);
                // loaded is set before onAdLoaded fires, so code run from that callback already
                // sees the ad as loaded.
                loaded = true;
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportTrackingEvent("", 0, 3);
                LogUtils.loge(logTag, StringCipher.decode("") + adError.getErrorCode() +StringCipher.decode("")+adError.getErrorMsg());
                finishLoad();
                notifyLoadFailed(adError.getErrorCode() +StringCipher.decode("")+adError.getErrorMsg());
            }
        };
        NativeUnifiedAD gdtNativeUnifiedAd = null;
        // TextUtils.isEmpty is true for both null and a zero-length token, and in either case the
        // three-argument constructor is used.
        if(TextUtils.isEmpty(bidToken)){
            gdtNativeUnifiedAd = new NativeUnifiedAD(context, positionId, gdtNativeListener);
        }else{
            gdtNativeUnifiedAd = new NativeUnifiedAD(context, positionId, gdtNativeListener, bidToken);
        }
        // Requests a single ad, in line with onADLoaded reading only list.get(0).
        gdtNativeUnifiedAd.loadData(1);
    }

    @Override
    protected void sendWinNotification() {
        if(nativeAd != null){
            // winReportPrice comes from the base class; nothing is sent when no ad was loaded.
            nativeAd.sendWinNotification(winReportPrice);
        }
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        if(nativeAd != null){
            LogUtils.logd(logTag,  StringCipher.decode("") + getAdSource().getSourceType()+StringCipher.decode("")+
                positionId+StringCipher.decode("") + adnId+StringCipher.decode("") + price);
            // Forwards the price and adnId with the fixed reason value 1.
            nativeAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    protected void showAd(Activity activity){
        if(adView != null){
            // The override only calls super.onAdShowed, so it behaves like a plain AdShowCallback
            // wrapping adListener with a null second argument.
            adView.setAdListener(new AdShowCallback(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        // attachToActivity runs even when adView is null.
        attachToActivity(activity);
    }

    @Override
    public void destroy(){
        // The base cleanup runs before the ad itself is destroyed.
        super.destroy();
        if(nativeAd != null){
            nativeAd.destroy();
        }
    }

    @Override
    public boolean isActivityAvailable() {
        // Always reports an available activity, whatever the loader's state.
        return true;
    }
}
