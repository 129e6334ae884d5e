/*
 * Loads one GDT unified native ad, wraps it in a GdtNativeAdView and runs it through the
 * GdtRewardVideoBaseLoader lifecycle. loadAd asks for a single ad, passing the bid token when
 * there is one. onADLoaded keeps the first result in nativeAd, reports its eCPM, records the
 * request id, builds adView and marks the loader loaded; onNoAD reports the failure instead. Win
 * and loss notices, resume, destroy, getAdInfo and fillAppMiitInfo all work on that stored
 * nativeAd, and all of them except getAdInfo do nothing when it is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdLoader extends GdtRewardVideoBaseLoader {
    private NativeUnifiedADData nativeAd;
    public NativeExpressAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder configHolder, AdContainer container, String posId) {
        super(context, source, configItem, configHolder, container, posId);
    }

    @Override
    public boolean isCacheSupported() {
        return true;
    }

    @Override
    protected void sendWinNotification() {
        // winReportPrice comes from the base loader, and nothing is sent if no ad was loaded.
        if (nativeAd != null) {
            nativeAd.sendWinNotification(winReportPrice);
        }
    }

    public void fillAppMiitInfo(NativeAdView view) {
        // The app's version, author, privacy link and permissions link are copied only when the
        // SDK supplies MIIT info.
        if (nativeAd != null && nativeAd.getAppMiitInfo() != null) {
            view.setVersion(nativeAd.getAppMiitInfo().getVersionName());
            view.setAuthorName(nativeAd.getAppMiitInfo().getAuthorName());
            view.setPolicyLink(nativeAd.getAppMiitInfo().getPrivacyAgreement());
            view.setPermissionsLink(nativeAd.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (adView != null) {
            // Wraps adListener so that show events from the view reach it; the override only
            // defers to the parent callback.
            adView.setAdListener(new AdShowCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        // The activity is attached even when adView is null.
        attachToActivity(activity);
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable{
        // Reads the extra JSON out of the SDK's nested ad objects by reflection
        Object baseAd = ReflectionHelper.getFieldValue(nativeAd,nativeAd.getClass(),StringDecoder.decode(""));
        // Each hop looks up the field on the runtime class of the previous object; a null step
        // throws.
        Object vBaseAd = ReflectionHelper.getFieldValue(baseAd,baseAd.getClass(),StringDecoder.decode(""));
        // The last field is looked up on vBaseAd's superclass rather than on its own class.
        return (JSONObject)ReflectionHelper.getFieldValue(vBaseAd,vBaseAd.getClass().getSuperclass(),StringDecoder.decode(""));
    }


    @Override
    protected AdConfig wrapResponseParams(AdConfig response) {
        // Only NativeAdView responses receive MIIT info; everything else passes through unchanged.
        if (response instanceof NativeAdView) {
            fillAppMiitInfo((NativeAdView) response);
        }
        return super.wrapResponseParams(response);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    protected void loadAd() {
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {

                // A null or empty list is treated the same as no ad.
                if (adList == null || adList.isEmpty()) {
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                // loadData(1) asks for one ad, so only the first entry is used.
                nativeAd = adList.get(0);
                // The bid result is reported before the view is built and listeners are told.
                notifyBidResult(nativeAd.getECPM(), nativeAd.getECPMLevel());
                setRequestIdFromMap(nativeAd.getExtraInfo());
                adView = new GdtNativeAdView(nativeAd,positionConfigItem,getAdSource().getSourceType(),positionId, adListener);
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportTrackingEvent("",0,3);
                LogUtils.loge(logTag, StringDecoder.decode("") + adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                finishLoad();
                // The error code and the message are joined into one failure reason.
                notifyLoadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }
        };
        NativeUnifiedAD nativeUnifiedAD;
        // A null or empty bid token selects the constructor without a token.
        if (TextUtils.isEmpty(bidToken)) {
            nativeUnifiedAD = new NativeUnifiedAD(context, positionId, listener);
        } else {
            nativeUnifiedAD = new NativeUnifiedAD(context, positionId, listener, bidToken);
        }
        nativeUnifiedAD.loadData(1);
    }

    @Override
    protected void resume() {
        super.resume();
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        if (nativeAd != null) {
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adnId + StringDecoder.decode("") + price);
            // Price comes first, then a fixed reason code, then the winning network's id.
            nativeAd.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public boolean isActivityAvailable() {
        // Always reports an activity as available, whatever the state.
        return true;
    }
}
