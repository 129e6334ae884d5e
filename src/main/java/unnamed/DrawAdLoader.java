/*
 * Loads the ad exactly as NativeUnifiedSource does and only changes the template it is shown with,
 * a DrawVideoStyleView.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;

/**
 * GDT draw video: a self-rendered GDT ad (as NativeUnifiedSource) shown through the draw-video template.
 */
public class DrawAdLoader extends NativeUnifiedSource {

    public DrawAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adListener, adContainer, positionId);
    }

    @Override
    protected AdConfig newNativeTemplate(Context context, ViewGroup container) {
        DrawVideoStyleView styleView = new DrawVideoStyleView(context, container);
        // The gradient is applied only when the container provides one; otherwise the view keeps
        // its own.
        if (adContainer.getGradientColors() != null) {
            styleView.setGradientColors(adContainer.getGradientColors());
        }
        // A value of 0 counts as unset, so a button text color of 0 is never applied.
        if (adContainer.getButtonTextColor() != 0) {
            styleView.setButtonTextColor(adContainer.getButtonTextColor());
        }
        return styleView;
    }
}
