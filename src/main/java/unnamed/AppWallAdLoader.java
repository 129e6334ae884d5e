/*
 * Keeps the app-wall format usable in configuration while never producing an ad. The show and
 * bid-notification hooks inherited from the GDT reward base are given empty bodies.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * GDT app wall: the GDT SDK has no app-wall format any more, so the load fails and hands on to the next loader.
 */
public class AppWallAdLoader extends GdtRewardVideoBaseLoader {

    public AppWallAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    @Override
    protected void loadAd() {
        notifyLoadFailed("GDT has no app wall");
        finishLoad();
    }

    /**
     * No ad ever loads here, so showing, win notices and loss notices have nothing to act on and
     * do nothing.
     */
    @Override
    protected void showAd(Activity activity) {
    }

    @Override
    protected void sendWinNotification() {
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
    }
}
