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
    private NativeUnifiedADData nativeAd;
    public NativeUnifiedSource(Context context, AdSource pAdSource, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String posId) {
        super(context, pAdSource, configItem, adConfigHolder, adContainer, posId);
    }

    @Override
    public boolean isSupportVideo() {
        return true;
    }

    @Override
    protected void resume(){
        super.resume();
        if(nativeAd != null){
            nativeAd.resume();
        }
    }
    @Override
    protected JSONObject getAdInfo() throws Throwable {
        Object object = nativeAd;
        Object nativeADDataRef = ReflectionHelper.getFieldValue(object, nativeAd.getClass(), StringCipher.decode(""));
        Object adItemRef = ReflectionHelper.getFieldValue(nativeADDataRef, nativeADDataRef.getClass(), StringCipher.decode(""));
        Object adDataRef = ReflectionHelper.getFieldValue(adItemRef, adItemRef.getClass().getSuperclass(), StringCipher.decode(""));
        return (JSONObject) adDataRef;
    }

    @Override
    protected void requestAd() {
        NativeADUnifiedListener gdtNativeListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if(list == null || list.isEmpty()){
                    resetLoadState();
                    return;
                }
                nativeAd = list.get(0);
                notifyBidResult(nativeAd.getECPM(), nativeAd.getECPMLevel());
                setRequestIdFromMap(nativeAd.getExtraInfo());
                VideoOption option = null;
                // 视频模式为 0 时不设置视频选项，为 1 时静音播放
                if (videoMode != 0) {
                    boolean mute = videoMode == 1;
                    option = new VideoOption.Builder()
                            .setAutoPlayMuted(mute)
                            .setDetailPageMuted(mute)
                            .build();

                }

                adView = new GdtNativeAdView(nativeAd, option,  adConfigHolder, getAdSource().getSourceType(), posId, adListener);
                adLoaded = true;
                if(adListener != null){
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportTrackingEvent("", 0, 3);
                LogUtils.loge(mainHandler, StringCipher.decode("") + adError.getErrorCode() +StringCipher.decode("")+adError.getErrorMsg());
                resetLoadState();
                notifyLoadFailed(adError.getErrorCode() +StringCipher.decode("")+adError.getErrorMsg());
            }
        };
        NativeUnifiedAD gdtNativeUnifiedAd = null;
        if(TextUtils.isEmpty(extraPosId)){
            gdtNativeUnifiedAd = new NativeUnifiedAD(context, posId, gdtNativeListener);
        }else{
            gdtNativeUnifiedAd = new NativeUnifiedAD(context, posId, gdtNativeListener, extraPosId);
        }
        gdtNativeUnifiedAd.loadData(1);
    }

    @Override
    protected void reportLoadFinished() {
        if(nativeAd != null){
            nativeAd.sendWinNotification(winInfo);
        }
    }

    @Override
    protected void onMediaInfoReady(String reason, int lossPriceInCents) {
        if(nativeAd != null){
            LogUtils.logd(mainHandler,  StringCipher.decode("") + getAdSource().getSourceType()+StringCipher.decode("")+
                posId+StringCipher.decode("") + reason+StringCipher.decode("") + lossPriceInCents);
            nativeAd.sendLossNotification(lossPriceInCents, 1, reason);
        }
    }

    @Override
    protected void showAd(Activity activity){
        if(adView != null){
            adView.setAdListener(new AdShowCallback(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        attachToActivity(activity);
    }

    @Override
    protected void release(){
        super.release();
        if(nativeAd != null){
            nativeAd.destroy();
        }
    }

    @Override
    public boolean isActivityAvailable() {
        return true;
    }
}
