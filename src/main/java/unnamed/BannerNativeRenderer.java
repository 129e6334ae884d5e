/*
 * Inflates a banner layout and fills its title, subtitle, icon, action button, description and
 * main image from an ad data object. It then hands the banner view and its click views back to
 * that data object, which starts rendering. Each view comes from an overridable getter, and any
 * getter that returns null is skipped. Text fields fall back to titleText and descText, so
 * setExtras must run before bindData for those fallbacks to apply. A shake overlay is added only
 * after setShakeEnabled(true), either inside a shake container or, for gravity 51, floated over
 * the banner.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.BannerRender;
import com.telmeno.core.adcore.ad.view.banner_render.ImageBannerRender;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BannerNativeRenderer implements AdConfig {
    protected ViewGroup container;
    protected boolean shown;
    protected BannerRender renderer;
    private Context appContext;
    boolean attached;
    boolean reported;
    private int gravity;
    private boolean shakeEnabled;
    private String titleText;
    private String descText;

    /**
     * The layout is inflated with attachToRoot false, so container is not yet a child of parent.
     * initRenderer runs inside this constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public BannerNativeRenderer(Context ctx, ViewGroup parent) {
        appContext = ctx.getApplicationContext();
        container = (ViewGroup) LayoutInflater.from(ctx).inflate(getLayoutId(), parent, false);
        initRenderer();
    }

    /**
     * The overlay is added to the banner's parent, not to the banner, and copies the banner's
     * measured size and x/y. It waits for a global layout because those values are zero until the
     * banner has been laid out.
     */
    private void addShakeLayer() {
        LogUtils.logd(null, StringDecoder.decode(""));
        ViewGroup target = getBannerContainer();
        // Overlays the shake layer on the banner once its size is known
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layouts do not add a second overlay.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // This cast requires the banner to be attached to a ViewGroup parent by the time
                // layout runs.
                ViewGroup parent = (ViewGroup) target.getParent();
                View inner = LayoutInflater.from(target.getContext()).inflate(R.layout.ssdk_layout_shake_layer, parent, false);
                parent.addView(inner, new ViewGroup.LayoutParams(target.getMeasuredWidth(), target.getMeasuredHeight()));
                inner.setX(target.getX());
                inner.setY(target.getY());
            }
        });
    }

    /**
     * The title prefers the ad's button text, then titleText, then descText. For example, empty
     * button text, a null titleText and a descText of "Play" give "Play".
     */
    private String resolveTitle(BaseAdView<?> data) {
        String buttonText = data.getButtonText();
        return TextUtils.isEmpty(buttonText) ? defaultTitle() : buttonText;
    }

    private String defaultTitle() {
        return !TextUtils.isEmpty(titleText) ? titleText : descText;
    }

    /**
     * The description uses the ad's own description and otherwise falls back through the same
     * titleText-then-descText chain as the title.
     */
    private String resolveDesc(BaseAdView<?> data) {
        String desc = data.getDescription();
        return TextUtils.isEmpty(desc) ? defaultTitle() : desc;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    protected void setRenderer(BannerRender renderer) {
        this.renderer = renderer;
    }

    /**
     * A null or empty map leaves the earlier titleText and descText unchanged. A key that is
     * absent sets its field to null.
     */
    public void setExtras(Map<String, String> ex) {
        if (ex != null && ex.size() > 0) {
            titleText = ex.get(StringDecoder.decode(""));
            descText = ex.get(StringDecoder.decode(""));
            String info = StringDecoder.decode("") + titleText + StringDecoder.decode("") + descText;
            LogUtils.logd(StringDecoder.decode(""), info);
        }
    }

    public void setShakeEnabled(boolean shake) {
        shakeEnabled = shake;
    }

    @Override
    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * The cast is unchecked, so a caller asking for the wrong ViewGroup subtype fails with
     * ClassCastException at the call site.
     */
    @Override
    public <T extends ViewGroup> T getContainer() {
        return (T) container;
    }

    @Override
    public void bindData(BaseAdView<?> data) {
        LogUtils.logi(null, StringDecoder.decode(""));
        // Null data returns before any view is touched, and no click binding happens.
        if (data == null) {
            return;
        }
        TextView title = getTitleView();
        if (title != null) {
            title.setText(resolveTitle(data));
        }
        TextView subtitle = getSubtitleView();
        if (subtitle != null) {
            String appName = data.getAppName();
            if (TextUtils.isEmpty(appName)) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(appName);
            }
        }
        // A local resource id takes precedence over an icon URL. With neither, the icon is hidden.
        if (data.getIconResId() != 0) {
            ImageView icon = getIconView();
            if (icon != null) {
                icon.setImageResource(data.getIconResId());
            }
            ViewUtils.show(icon);
        } else if (!TextUtils.isEmpty(data.getIconUrl())) {
            ImageView icon = getIconView();
            if (icon != null) {
                ImageLoader.getInstance().displayImage(data.getIconUrl(), icon, ImageOptionUtils.getDefaultOption());
            }
            ViewUtils.show(icon);
        } else {
            ViewUtils.hide(getIconView());
        }
        TextView action = getActionButton();
        if (action != null) {
            // The action button shows the raw button text with no fallback, unlike the title.
            action.setText(data.getButtonText());
        }
        TextView description = getDescriptionView();
        if (description != null) {
            description.setText(resolveDesc(data));
        }
        if (renderer != null) {
            renderer.render(data);
        }
        // When the subclass provides a shake container, the layer is inflated straight into it.
        // Otherwise a layer is floated over the banner only when gravity is 51, and any other
        // gravity adds none.
        if (shakeEnabled) {
            ViewGroup shakeLayer = getShakeContainer();
            if (shakeLayer != null) {
                LayoutInflater.from(shakeLayer.getContext()).inflate(R.layout.ssdk_layout_shake_layer, shakeLayer, true);
            } else if (gravity == 51) {
                addShakeLayer();
            }
        }

        ImageView mainImageView = getMainImageView();
        if (mainImageView != null) {
            // The main image prefers the icon URL, then the first entry of the image list. With
            // neither it becomes INVISIBLE, which keeps its layout space, whereas the empty
            // subtitle uses GONE.
            String img = data.getIconUrl();
            if (TextUtils.isEmpty(img)) {
                List<String> imgs = data.getImageUrls();
                if (imgs != null && imgs.size() > 0) {
                    img = imgs.get(0);
                }
            }
            if (!TextUtils.isEmpty(img)) {
                mainImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(img, mainImageView, ImageOptionUtils.getDefaultOption());
            } else {
                mainImageView.setVisibility(View.INVISIBLE);
            }
        }

        // The tags let code that holds only the banner view recover the layout id and this
        // renderer.
        ViewGroup target = getBannerContainer();
        target.setTag(R.id.tag_layout_id, getLayoutId());
        target.setTag(R.id.tag_native_render, this);
        List<View> clickViews = getClickViews();
        // This local shadows the container field and holds the inflated root.
        ViewGroup container = getContainer();
        // setAdConfig runs before bindAdView and startRender, so the data object already has this
        // renderer when binding starts.
        data.setAdConfig(this);
        data.bindAdView(target, container);
        data.startRender(target, clickViews);
    }


    @Override
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    protected void addIfNotNull(List<View> views, View v) {
        if (v != null) {
            views.add(v);
        }
    }

    /**
     * Click views are collected in the order action button, banner, main image, title,
     * description, logo, with null views left out. Subclasses can override this to change the
     * clickable set.
     */
    protected List<View> getClickViews() {
        List<View> refs = new ArrayList<>();
        addIfNotNull(refs, getActionButton());
        addIfNotNull(refs, getBannerContainer());
        addIfNotNull(refs, getMainImageView());
        addIfNotNull(refs, getTitleView());
        addIfNotNull(refs, getDescriptionView());
        addIfNotNull(refs, getLogoView());
        return refs;
    }

    public Context getAppContext() {
        return appContext;
    }

    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }

    public ImageView getMainImageView() {
        return null;
    }

    /**
     * A renderer is created only when the close view is an ImageView. Otherwise renderer stays
     * null and bindData skips renderer.render.
     */
    protected void initRenderer() {
        View closer = getCloseButton();
        if (closer instanceof ImageView) {
            setRenderer(new ImageBannerRender((ImageView) closer));
        }
    }

    protected TextView getSubtitleView() {
        return null;
    }
}
