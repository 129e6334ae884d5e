/*
 * Adds no behaviour of its own. The constructor passes every argument unchanged to
 * KsDrawAdProvider, which does all of the work. This class differs from that parent only in its
 * type.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * KS format 10 (the GDT factory's format 10 is the draw video ad): the KS draw loader.
 */
public class TypeTenAdLoader extends KsDrawAdProvider {

    public TypeTenAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, configHolder, adContainer, positionId);
    }
}
