/*
 * Serves CSJ formats that have no working loader. Every load reports failure at once and ends,
 * show does nothing, and a bidding token is still built from the plain slot.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;

public class AdType16Loader extends BaseExpressAd {

    public AdType16Loader(Context context, AdSource sourceItem, PositionConfigBean.PositionConfigItem config, AdConfigHolder holder, AdContainer container, String placementId) {
        super(context, sourceItem, config, holder, container, placementId);
    }

    @Override
    protected void loadAd() {
        // Failing and then finishing releases the position to its next loader; the message comes
        // from StringDecoder.
        notifyLoadFailed(StringDecoder.decode(""));
        finishLoad();
    }

    @Override
    protected void showAd(Activity activity) {

    }

    @Override
    protected String getBiddingToken() {
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 2);
    }
}
