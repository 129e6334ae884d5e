/*
 * Runs a GDT splash in two phases. loadAd builds a SplashAD for the current activity and only
 * fetches it; showAd later shows it in the container. On a successful fetch, the listener reports
 * the bid price and level, stores the request id, marks the loader loaded and tells adListener.
 * When no ad is returned, it reports a tracking event and a load failure. Exposure, click and
 * dismissal are forwarded, and win and loss notices go to the SplashAD whenever one exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * GDT splash (SplashAD): fetched at load, shown in the container; the splash ends on skip or when its time runs out.
 */
public class SplashAdWrapper extends GdtRewardVideoBaseLoader {
    private SplashAD splashAD;

    public SplashAdWrapper(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    @Override
    protected void loadAd() {
        // SplashAD needs an Activity, so without one the load fails at once, before any request is
        // made.
        if (activity == null) {
            notifyLoadFailed("no Activity for the splash");
            // Here the failure is reported before finishLoad, the reverse of the order the KS
            // loaders use.
            finishLoad();
            return;
        }
        // The callbacks read splashAD. The assignment completes before fetchAdOnly runs, so the
        // field is set by the time any fetch result arrives.
        splashAD = new SplashAD(activity, positionId, new SplashADListener() {
            @Override
            public void onADLoaded(long expireTimestamp) {
                notifyBidResult(splashAD.getECPM(), splashAD.getECPMLevel());
                setRequestIdFromMap(splashAD.getExtraInfo());
                // loaded is an inherited flag and is set only on a successful fetch.
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportTrackingEvent("", 0, 3);
                notifyLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                finishLoad();
            }

            @Override
            public void onADPresent() {
                LogUtils.logi(logTag, "splash present " + positionId);
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        }, 0);
        // Fetches without showing; the ad appears only when showAd calls splashAD.showAd.
        splashAD.fetchAdOnly();
    }

    @Override
    protected void showAd(Activity activity) {
        // A show before any load, or with no container, does nothing and reports nothing.
        if (splashAD != null && adContainer != null) {
            splashAD.showAd(adContainer.getContainerView());
        }
    }

    @Override
    protected void sendWinNotification() {
        if (splashAD != null) {
            // Sends the inherited winReportPrice as the winning price.
            splashAD.sendWinNotification(winReportPrice);
        }
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        if (splashAD != null) {
            // Sends the price, a fixed 1 as the second argument, and the winner's id.
            splashAD.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        // Tags this loader as a splash source for the base class.
        return AdSourceType.SPLASH;
    }
}
