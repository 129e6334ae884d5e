/*
 * Adds nothing to CsjFullScreenVideoLoader, so format 23 bids, loads and shows exactly as format 1
 * does in CsjAdLoaderFactory.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * CSJ full-screen video counted as reward video (the GDT factory's format 23): the CSJ full-screen loader.
 */
public class AdType23Loader extends CsjFullScreenVideoLoader {

    /**
     * Passes every argument through unchanged to the full-screen video loader.
     */
    public AdType23Loader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }
}
