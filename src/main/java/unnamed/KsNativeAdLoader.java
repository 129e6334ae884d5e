/*
 * Loads one KS native ad through runIfSdkReady, wraps the first result in a KuaishouNativeAd held
 * in the inherited adView, and reports onAdLoaded. Showing is handed to the base class's
 * showNativeAd. Errors and empty results end the load and report a failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

import java.util.List;

/**
 * KS native (self-render) ad, the KS factory's format 4 (the CSJ factory's format 4 is native too): wraps the
 * loaded KsNativeAd in a KuaishouNativeAd and shows it in the container through the card template.
 */
public class KsNativeAdLoader extends KsBiddingAdLoader {

    public KsNativeAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, configHolder, adContainer, positionId);
    }

    @Override
    protected void loadAd() {
        runIfSdkReady(() -> KsAdSDK.getLoadManager().loadNativeAd(buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The load state is closed before the failure is reported.
                finishLoad();
                notifyLoadFailed(code, msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                // A null list, an empty list and a null first item all fail with the same message;
                // only the first item is ever used.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    finishLoad();
                    notifyLoadFailed("no native ad");
                    return;
                }
                // adView is assigned before onAdLoaded, so it is already in place when the
                // listener hears of the load.
                adView = new KuaishouNativeAd(list.get(0), adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }));
    }

    @Override
    protected void showAd(Activity activity) {
        showNativeAd(activity);
    }
}
