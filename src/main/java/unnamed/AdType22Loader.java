/*
 * Adds nothing to CsjRewardVideoLoader, so format 22 bids, loads and shows exactly as format 2
 * does in CsjAdLoaderFactory.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * CSJ reward video (the GDT factory's format 22 is reward video): the CSJ reward loader.
 */
public class AdType22Loader extends CsjRewardVideoLoader {

    /**
     * Passes every argument through unchanged to the reward-video loader.
     */
    public AdType22Loader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }
}
