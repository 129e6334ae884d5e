/*
 * Lets any template draw a native-ad model. The template supplies a layout id and its views by
 * role, bindData fills them from the model, and three flags record whether the ad is attached,
 * shown and reported.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The native-ad renderer contract: a template that lays out a native-ad model (BaseAdView) and
 * names its views by role. Views a template does not have answer null.
 */
public interface AdConfig {

    int getLayoutId();

    <T extends ViewGroup> T getContainer();

    void bindData(BaseAdView<?> data);

    void setAttached(boolean attached);

    void setShown(boolean shown);

    void setReported(boolean reported);

    ViewGroup getBannerContainer();

    TextView getTitleView();

    TextView getDescriptionView();

    TextView getActionButton();

    View getCloseButton();

    ImageView getAdTagView();

    /**
     * These optional views default to null, so a template overrides only the ones its layout has.
     */
    default ImageView getIconView() {
        return null;
    }

    default ImageView getLogoView() {
        return null;
    }

    default View getClickView() {
        return null;
    }
}
