/*
 * Loads a banner view that belongs to the activity and places it in the app's container when
 * shown. When the ad arrives, loadAd reports the bid eCPM and the request id, marks the loader
 * loaded and tells the listener. showAd can add the banner only after that, and its close callback
 * removes it again. Win and loss notifications go to the banner, and destroy releases it after the
 * base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * GDT banner (UnifiedBannerView), embedded in the app's container when shown; its close button removes it.
 */
public class EmbeddedAdLoader extends GdtRewardVideoBaseLoader {
    private UnifiedBannerView bannerView;

    public EmbeddedAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    @Override
    protected void loadAd() {
        // The banner is built with the activity, so without one the load fails before any view
        // exists; here failure is reported before finishLoad.
        if (activity == null) {
            notifyLoadFailed("no Activity for the banner");
            finishLoad();
            return;
        }
        bannerView = new UnifiedBannerView(activity, positionId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // The bid result and the request id are recorded before onAdLoaded, so the
                // listener sees them already set.
                notifyBidResult(bannerView.getECPM(), bannerView.getECPMLevel());
                setRequestIdFromMap(bannerView.getExtraInfo());
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // A tracking event is recorded before the failure is reported with the SDK's code
                // and message.
                reportTrackingEvent("", 0, 3);
                notifyLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                finishLoad();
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
            public void onADClosed() {
                // Closing takes the banner out of its parent before the listener hears about it.
                ViewUtils.removeFromParent(bannerView);
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        bannerView.loadAD();
    }

    @Override
    protected void showAd(Activity activity) {
        ViewGroup container = adContainer != null ? adContainer.getContainerView() : null;
        // The getParent check keeps a repeated show from adding the banner twice, which addView
        // would reject for a view that already has a parent.
        if (bannerView != null && container != null && bannerView.getParent() == null) {
            container.addView(bannerView);
        }
    }

    @Override
    protected void sendWinNotification() {
        if (bannerView != null) {
            // The win notification carries winReportPrice.
            bannerView.sendWinNotification(winReportPrice);
        }
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        if (bannerView != null) {
            // The loss notification passes the price, a fixed 1, and the winning adnId.
            bannerView.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public void destroy() {
        // The base class is destroyed first, then the banner view.
        super.destroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
