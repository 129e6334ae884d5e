/*
 * Loads one self-rendered native ad of native type 1 and wraps it in a CsjNativeAd that serves as
 * the ad view. buildAdSlot describes the request for both bidding and loading. loadAd stores the
 * first ad, sets the request id, creates the wrapper with the current adListener and reports
 * loaded. showAd hands display to the inherited showNativeAd, and destroy releases the SDK ad
 * before the base cleanup.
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

import org.json.JSONObject;

public class CsjNativeBannerLoader extends BaseExpressAd {
    /**
     * First ad from the last successful load; getAdInfo requires it to be set.
     */
    private TTNativeAd nativeAd;
    public CsjNativeBannerLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adConfigHolder, adContainer, positionId);
    }

    @Override
    protected void showAd(Activity activity) {
        // Display is handled by the inherited showNativeAd, which works on the adView set during
        // loading.
        showNativeAd(activity);
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();
        TTAdNative ttAdNative = getAdNative();
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                // finishLoad runs before the failure is reported as code and message.
                finishLoad();
                notifyLoadFailed(i + StringCipher.decode("") + s);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // A null or empty list counts as a failed load.
                if (list == null || list.isEmpty()){
                    finishLoad();
                    notifyLoadFailed(StringCipher.decode(""));
                    return;
                }
                nativeAd = list.get(0);
                setRequestId(nativeAd.getMediaExtraInfo());
                // The wrapper receives adListener as it is at load time, so a listener set after
                // loading does not reach the wrapper.
                adView = new CsjNativeAd(nativeAd, adListener, CsjNativeBannerLoader.this);
                LogUtils.logi(logTag, StringCipher.decode(""));
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable{
        // The data field is declared on the superclass of the runtime class, so the lookup starts
        // there.
        Class nativeAdClazz = nativeAd.getClass();
        Class nativeAdSuperClazz = nativeAdClazz.getSuperclass();
        Field sourceField = nativeAdSuperClazz.getDeclaredField(StringCipher.decode(""));
        sourceField.setAccessible(true);
        Object nativeAdData = sourceField.get(nativeAd);
        //获取原始的json
        Method adDataMethod = nativeAdData.getClass().getDeclaredMethod(StringCipher.decode(""));
        return (JSONObject) adDataMethod.invoke(nativeAdData);
    }
    @Override
    public void destroy() {
        // The SDK ad is destroyed before the base cleanup; the reference itself is not cleared.
        if (nativeAd != null){
            nativeAd.destroy();
        }
        super.destroy();
    }

    /**
     * Requests image size 600 by 257, native type 1 and a single ad. A bid token is attached when
     * one is set, and configureAdSlot applies last.
     */
    protected AdSlot buildAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        if (!TextUtils.isEmpty(bidToken)){
            builder.withBid(bidToken);
        }
        configureAdSlot(builder);
        return builder.build();
    }

    @Override
    protected String getBiddingToken() {
        // Unlike the express loaders, this passes false and 1 when requesting the bidding token.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),false, 1);
    }
}
