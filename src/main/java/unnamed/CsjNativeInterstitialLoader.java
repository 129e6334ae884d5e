/*
 * Loads one self-rendered native ad of native type 2 for interstitial use and wraps it in a
 * CsjNativeAd that becomes the ad view. The same buildAdSlot request serves bidding and loading.
 * On success the first ad is stored, its request id is set and loaded is reported. showAd
 * delegates to the inherited showNativeAd, and destroy releases the SDK ad before the base
 * cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeInterstitialLoader extends BaseExpressAd {

    /**
     * Set only by a successful load; destroy releases it but leaves the reference in place.
     */
    private TTNativeAd nativeAd;

    public CsjNativeInterstitialLoader(Context context,
                                       AdSource adSource,
                                       PositionConfigBean.PositionConfigItem positionConfigItem,
                                       AdConfigHolder configHolder,
                                       AdContainer adContainer,
                                       String positionId){
        super(context,adSource,positionConfigItem,configHolder,adContainer,positionId);
    }

    /**
     * Matches the banner request except for native type 2: image size 600 by 257 and one ad, with
     * the bid token and configureAdSlot applied after.
     */
    protected AdSlot buildAdSlot() {
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidToken)) {
            adSlotBuilder.withBid(bidToken);
        }
        configureAdSlot(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    protected String getBiddingToken() {
        // The false and 2 passed here differ from the banner's false and 1.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 2);
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed first, then the base class cleans up.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();

    }

    @Override
    protected void showAd(Activity activity) {
        showNativeAd(activity);
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // The field comes from the superclass of the runtime class, and its no-argument method
        // returns the raw JSON. Calling this before a load throws.
        Field field = nativeAd.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adObject = field.get(nativeAd);
        Method method = adObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject)method.invoke(adObject);

    }

    @Override
    protected void loadAd() {
        getAdNative().loadNativeAd(buildAdSlot(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                finishLoad();
                notifyLoadFailed( i + StringDecoder.decode("") + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty list ends the load as a failure, without touching nativeAd.
                if (list == null || list.isEmpty()) {
                    finishLoad();
                    notifyLoadFailed(StringDecoder.decode(""));
                } else {
                    nativeAd = list.get(0);
                    Map<String, Object> map = nativeAd.getMediaExtraInfo();
                    setRequestId(map);
                    // The wrapper holds adListener as it is at load time, so the listener must be
                    // set before loading.
                    adView = new CsjNativeAd(nativeAd,adListener,CsjNativeInterstitialLoader.this);
                    LogUtils.logi(logTag,StringDecoder.decode(""));
                    if (adListener != null){
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }



}
