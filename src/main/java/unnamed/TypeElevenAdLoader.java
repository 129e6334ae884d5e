/*
 * Adds no behaviour of its own. The constructor passes every argument unchanged to
 * KsNativeAdLoader, which does all of the loading. This class differs from its parent only in its
 * type.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * KS format 11 (the GDT factory's format 11 is the native self-render ad): the KS native loader.
 */
public class TypeElevenAdLoader extends KsNativeAdLoader {

    public TypeElevenAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, configHolder, adContainer, positionId);
    }
}
