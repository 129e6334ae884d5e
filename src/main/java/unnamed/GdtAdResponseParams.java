/*
 * Forwards the whole AdConfig surface to another AdConfig held in a final field: the layout id,
 * the container, data binding, the three state flags and every view getter. No method adds
 * behaviour, so this object acts exactly like the renderer it was built with.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The renderer of a GDT native ad: passes everything on to the template it wraps.
 */
public class GdtAdResponseParams implements AdConfig {
    /**
     * Set once and dereferenced by every method, so it must be non-null, or each call throws a
     * NullPointerException.
     */
    private final AdConfig renderer;

    public GdtAdResponseParams(AdConfig renderer) {
        this.renderer = renderer;
    }

    @Override
    public int getLayoutId() {
        return renderer.getLayoutId();
    }

    @Override
    public <T extends ViewGroup> T getContainer() {
        // T is inferred at the call site and passed through unchecked, so asking for the wrong
        // ViewGroup subtype fails as a ClassCastException in the caller.
        return renderer.getContainer();
    }

    @Override
    public void bindData(BaseAdView<?> data) {
        renderer.bindData(data);
    }

    @Override
    public void setAttached(boolean attached) {
        renderer.setAttached(attached);
    }

    @Override
    public void setShown(boolean shown) {
        renderer.setShown(shown);
    }

    @Override
    public void setReported(boolean reported) {
        renderer.setReported(reported);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return renderer.getBannerContainer();
    }

    @Override
    public TextView getTitleView() {
        return renderer.getTitleView();
    }

    @Override
    public TextView getDescriptionView() {
        return renderer.getDescriptionView();
    }

    @Override
    public TextView getActionButton() {
        return renderer.getActionButton();
    }

    @Override
    public View getCloseButton() {
        return renderer.getCloseButton();
    }

    @Override
    public ImageView getAdTagView() {
        return renderer.getAdTagView();
    }

    @Override
    public ImageView getIconView() {
        return renderer.getIconView();
    }

    @Override
    public ImageView getLogoView() {
        return renderer.getLogoView();
    }

    @Override
    public View getClickView() {
        return renderer.getClickView();
    }
}
