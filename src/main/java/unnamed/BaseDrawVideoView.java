/*
 * Renders a video-style native ad into a container and, when the subclass supplies a close button,
 * makes it visible and wires it to tear the ad down. A close click first removes the container's
 * parent from the view hierarchy if its class name matches one of four decoded names. It then
 * detaches the container itself and finally tells the ad's listener that the ad closed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.adcore.core.AdConfigHolder;

public abstract class BaseDrawVideoView extends BannerNativeRenderer {

    public BaseDrawVideoView(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * Each removal sits in its own try block, so a failure in the first removal still lets the
     * container be detached and onAdClosed fire.
     */
    private void onCloseClick(BaseAdView adView, View view) {
        ViewGroup group = (ViewGroup) container.getParent();
        try {
            if (group != null){
                String className = group.getClass().getName();
                if (StringDecoder.decode("").equals(className)
                        ||  StringDecoder.decode("").equals(className)
                        ||  StringDecoder.decode("").equals(className)
                        ||  StringDecoder.decode("").equals(className) ) {
                    ViewUtils.removeFromParent(group);
                }
            }
        } catch (Exception e) {
        }
        try {
            ViewUtils.removeFromParent(container);
        }catch (Exception e){
        }
        AdConfigHolder adListener = adView.getAdListener();
        if (adListener != null){
            adListener.onAdClosed();
        }
    }

    @Override
    public void bindData(BaseAdView<?> baseAdView) {
        super.bindData(baseAdView);
        View closeBtn = getCloseButton();
        if (baseAdView!=null && closeBtn!=null){
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(v -> onCloseClick(baseAdView, v));
        }
    }

}
