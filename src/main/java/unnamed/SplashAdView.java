/*
 * Shows a splash ad whose close button fires on its own after a three-second countdown. bindData
 * finds the views, styles the progress ring and builds the 0-to-1 animator that drives it. It then
 * posts startCloseAnimation to the banner container so the animator starts after layout.
 * initRenderer installs a banner renderer that turns each loaded image into a blurred, tinted copy
 * for backgroundImage, or hides backgroundImage when blurring fails. cancelAnimator stops the
 * countdown without the automatic close.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.CircleProgressView2;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.concurrent.TimeUnit;

public class SplashAdView extends BaseDrawVideoView {

    /**
     * Ring that fills as closeAnimator advances; assigned in bindData, so it is null before then.
     */
    private CircleProgressView2 closeProgress;
    private View closeButton;
    private ImageView backgroundImage;
    /**
     * Countdown animator; null until bindData builds it and again after cancelAnimator.
     */
    private ValueAnimator closeAnimator;

    public SplashAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    /**
     * Returns a blurred and tinted copy of the bitmap, or null if any step throws; the input
     * bitmap is left unchanged.
     */
    protected Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap outputBitmap = null;
        RenderScript rs = null;
        try {
            //Create renderscript
            outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // The application context is used so the RenderScript instance holds no reference to a
            // shorter-lived context; it is destroyed in the finally block on both success and
            // failure.
            rs = RenderScript.create(context.getApplicationContext());
            //Create allocation from Bitmap
            Allocation allocationIn = Allocation.createFromBitmap(rs, bitmap);
            Allocation allocationOut = Allocation.createFromBitmap(rs, outputBitmap);
            //Create script
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25; 5 gives a light blur.
            scriptIntrinsicBlur.setRadius(5);
            scriptIntrinsicBlur.setInput(allocationIn);
            scriptIntrinsicBlur.forEach(allocationOut);
            //Copy script result into bitmap
            allocationOut.copyTo(outputBitmap);
            //添加遮罩层
            Canvas canvas = new Canvas(outputBitmap);
            // Fills the whole blurred bitmap with a decoded color, drawn over the existing pixels
            // with the default source-over mode.
            canvas.drawColor(Color.parseColor(StringDecoder.decode("")));

        } catch (Exception e) {
            return null;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
        return outputBitmap;
    }

    /**
     * Removing the listeners before cancel() matters because ValueAnimator.cancel() also calls
     * onAnimationEnd, which would otherwise click the close button.
     */
    public void cancelAnimator() {
        if (closeAnimator != null) {
            closeAnimator.removeAllUpdateListeners();
            closeAnimator.removeAllListeners();
            closeAnimator.cancel();
            closeAnimator = null;
        }
    }

    /**
     * Runs after layout, so the container's measured sizes are valid when the ratio is taken.
     */
    protected void startCloseAnimation() {
        if (container != null) {
            // Height-to-width ratio of the container; at 1080x2340 it is about 2.17 and the
            // background is shown. At 1080x1920 it equals 16/9 exactly, which is not greater, so
            // the background is hidden.
            float h2w = (float) container.getMeasuredHeight() / (float) container.getMeasuredWidth();
            if (h2w > 16 * 1.0f / 9) {
                ViewUtils.show(backgroundImage);
            } else {
                ViewUtils.hide(backgroundImage);
            }
        }
        // The null check covers cancelAnimator having run between the post in
        // scheduleCloseAnimation and this call.
        if (closeAnimator != null) {
            closeAnimator.start();
        }
    }

    protected void scheduleCloseAnimation() {
        ViewGroup adContainer = getBannerContainer();
        // Makes the clickable area visible before the countdown is queued.
        container.findViewById(R.id.sceneadsdk_splash_ad_layout_other).setVisibility(View.VISIBLE);
        // Posting delays startCloseAnimation until the banner container has been laid out.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                startCloseAnimation();
            }
        });
    }

    @Override
    @NonNull
    public View getClickView() {
        return container.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_splash_style_layout_1;
    }

    @Override
    public TextView getActionButton() {
        return container.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.fl_ad_img);
    }

    @Override
    public void bindData(BaseAdView<?> baseAdView) {
        // These lookups must come first, because closeProgress and closeButton are dereferenced
        // right below.
        closeProgress = container.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = container.findViewById(R.id.close_btn);
        backgroundImage = container.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        Context context = closeProgress.getContext();
        int width = context.getResources().getDimensionPixelOffset(R.dimen.ssdk_splash_style_close_progress_width);
        closeProgress.setProcessColor(ContextCompat.getColor(context, R.color.ssdk_splash_style_close_progress_color));
        closeProgress.setProcessWidth(width);

        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Margin is half the ring width on each side; a ring 8 px wide gives 4 px margins, so
            // the button sits inside the stroke.
            int margin = (int) (width * 1.0f / 2);
            ((ViewGroup.MarginLayoutParams)layoutParams).setMargins(margin, margin, margin, margin);
            closeButton.setLayoutParams(layoutParams);
        }

        closeAnimator = ValueAnimator.ofFloat(0, 1);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                SplashAdView.this.closeProgress.setProgress(currentValue);
            }
        });
        closeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the three seconds finish, a click on the close button is simulated, running
                // whatever close handling is attached to it.
                closeButton.performClick();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        closeAnimator.setDuration(TimeUnit.SECONDS.toMillis(3));

        // The parent binding runs after the animator exists and before it is handed to the
        // progress view and scheduled.
        super.bindData(baseAdView);
        closeProgress.setAnimator(closeAnimator);
        scheduleCloseAnimation();
    }

    @Override
    public View getCloseButton() {
        return closeButton;
    }

    @Override
    public TextView getTitleView() {
        return container.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getAdTagView() {
        return container.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getDescriptionView() {
        return container.findViewById(R.id.ad_subtitle);
    }

    @Override
    public ImageView getLogoView() {
        // No logo view exists in this layout.
        return null;
    }

    @Override
    public ImageView getMainImageView() {
        return container.findViewById(R.id.ad_icon);
    }

    @Override
    protected void initRenderer() {
        // The renderer draws into the banner container and, after each image load, also fills the
        // blurred background.
        AdvancedBannerRender splashRender = new AdvancedBannerRender(getBannerContainer()) {
            @Override
            protected void onImageLoaded(Bitmap bitmap, ImageView imageView) {
                super.onImageLoaded(bitmap, imageView);
                Bitmap blurBitmap = blurBitmap(imageView.getContext(), bitmap);
                if (blurBitmap != null) {
                    backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    backgroundImage.setImageBitmap(blurBitmap);
                } else {
                    // If blurring failed, the background is hidden instead of showing a stale or
                    // empty image.
                    ViewUtils.hide(backgroundImage);
                }
            }
        };
        splashRender.setUiType(1);
        setRenderer(splashRender);
    }


}
