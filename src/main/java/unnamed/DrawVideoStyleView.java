/*
 * Fills the views of a fixed layout for a video ad and styles its action button with a gradient
 * background and an optional text colour. getActionButton applies the current gradientColors and
 * buttonTextColor each time it is called, so the setters take effect on the next call. It supplies
 * no close button and no logo view, so the base class's close wiring is skipped. initRenderer
 * attaches a banner renderer to the ad view container using image style 2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class DrawVideoStyleView extends BaseDrawVideoView {


    /**
     * Default two-stop gradient; the values are negative because an opaque alpha byte sets the
     * int's sign bit.
     */
    private int[] gradientColors = new int[]{-703155, -3656204};
    private int buttonTextColor = parseColor(StringDecoder.decode(""));

    public DrawVideoStyleView(Context context, ViewGroup container) {
        super(context, container);
    }

    // the default colour is a hidden string: unparsed (empty) it leaves the button's own colour (0 = none)
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * A null or empty array is ignored and the previous colours are kept. A single colour is
     * doubled, so {c} becomes {c, c}, giving a flat fill because the gradient needs two stops.
     */
    public void setGradientColors(int[] gradientColors) {
        if (gradientColors != null && gradientColors.length > 1) {
            this.gradientColors = gradientColors;
        } else if (gradientColors != null && gradientColors.length == 1) {
            this.gradientColors = new int []{gradientColors[0], gradientColors[0]};
        }
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    @NonNull
    @Override
    public View getClickView() {
        return container.findViewById(R.id.click_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_video_draw_style_layout;
    }

    @Override
    public TextView getActionButton() {
        TextView button = container.findViewById(R.id.ad_btn);
        //背景
        if (gradientColors!=null
                && gradientColors.length > 1) {
            // The gradient runs bottom-left to top-right, and the 22 dp corner radius is converted
            // to pixels for the screen density.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors);
            float round = DensityUtils.dp2px(22.0F);
            drawable.setCornerRadius(round);
            drawable.setShape(GradientDrawable.RECTANGLE);
            button.setBackground(drawable);
        }
        //文字颜色
        if (buttonTextColor != 0) {
            button.setTextColor(buttonTextColor);
        }
        return button;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.ad_view_container);
    }

    @Override
    public TextView getTitleView() {
        return container.findViewById(R.id.ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return container.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDescriptionView() {
        return container.findViewById(R.id.ad_des);
    }

    @Override
    public ImageView getMainImageView() {
        return container.findViewById(R.id.ad_icon);
    }

    /**
     * Returning null means the base bindData never shows or wires a close button for this style.
     */
    @Override
    public View getCloseButton() {
        return null;
    }

    @Override
    protected void initRenderer() {
        AdvancedBannerRender render = new AdvancedBannerRender(getBannerContainer());
        render.setImageStyle(getImageStyle());
        setRenderer(render);
    }

    @AdvancedBannerRender.ImageStyle
    protected int getImageStyle() {
        return 2;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }
}
