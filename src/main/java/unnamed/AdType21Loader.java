/*
 * Adds nothing to AdType16Loader; the class exists so that CsjAdLoaderFactory can map format 21 to
 * a type of its own.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * CSJ format 21: no loader of the tree and no sibling factory tells its format, so it is the CSJ placeholder, whose load fails and hands on to the next loader.
 */
public class AdType21Loader extends AdType16Loader {

    /**
     * Forwards every argument unchanged, so positionId stays the CSJ code id that the inherited
     * token is built with.
     */
    public AdType21Loader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }
}
