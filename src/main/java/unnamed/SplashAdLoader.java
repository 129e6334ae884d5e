/*
 * Loads a KS splash ad through runIfSdkReady and keeps the returned ad. showAd asks the ad for its
 * view and adds it to the container, with a listener that turns KS splash events into adListener
 * calls. Both the end of the display and a skip report onAdClosed. A display error is reported and
 * then passed on as onAdShowFailed. Showing needs a loaded ad, an activity and a container view;
 * if any of them is missing, the method only logs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * KS splash ad, the KS factory's format 5 (the CSJ factory's format 5 is splash too): shows the splash view in the
 * container; its end or skip closes it.
 */
public class SplashAdLoader extends KsBiddingAdLoader {

    /**
     * Set only by a successful load; it stays null after a load error.
     */
    private KsSplashScreenAd splashAd;

    public SplashAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, configHolder, adContainer, positionId);
    }

    @Override
    protected void loadAd() {
        runIfSdkReady(() -> KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The load state is closed before the failure listeners run.
                finishLoad();
                notifyLoadFailed(code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                // A null ad is treated the same way as a load error.
                if (ad == null) {
                    finishLoad();
                    notifyLoadFailed("no splash ad");
                    return;
                }
                splashAd = ad;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }));
    }

    @Override
    protected void showAd(Activity activity) {
        // A missing AdContainer counts the same as a missing view.
        ViewGroup container = adContainer != null ? adContainer.getContainerView() : null;
        // No show-failure callback fires on this path. The method logs and returns, so the caller
        // hears nothing.
        if (splashAd == null || activity == null || container == null) {
            LogUtils.loge(logTag, "nothing to show " + positionId);
            return;
        }
        // The view is built for this activity with the listener attached, then added to the
        // container in one step.
        container.addView(splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowStart() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdShowEnd() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                // The failure text is the code and the message joined by a dash. For example, code
                // 4014 and the message "timeout" give "4014-timeout".
                reportShowFailed(code + "-" + msg);
                if (adListener != null) {
                    adListener.onAdShowFailed();
                }
            }

            @Override
            public void onSkippedAd() {
                if (adListener != null) {
                    // A skip closes the ad in the same way as a natural end.
                    adListener.onAdClosed();
                }
            }
        }));
    }
}
