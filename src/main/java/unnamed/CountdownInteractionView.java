/*
 * Binds the views of layout ssdk_interction_style_7 into the slots that AdTemplateView asks for,
 * and animates two of them. The constructor starts an endless spin on light_bg and a pulsing scale
 * on ad_btn, each only if the view is found in the container. The title, subtitle and logo slots
 * return null. The banner is drawn by an AdvancedBannerRender placed in banner_container.
 * startCountdown hands a CountdownUpdater to the base countdown, which rewrites the countdown text
 * on each update and hides it once the count goes below zero.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;
import com.telmeno.core.TextViewUpdater;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

public class CountdownInteractionView extends AdTemplateView {
    private TextView adButton;

    public CountdownInteractionView(Context context, ViewGroup parentView) {
        super(context, parentView);
        View lightBg = container.findViewById(R.id.light_bg);
        if (lightBg != null) {
            // The pivot at 0.5 relative to self makes it turn about its own center: one full 0 to
            // 360 turn every 3000 ms, linear and without end.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000L);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            lightBg.startAnimation(rotateAnimation);
        }
        // Kept in a field because getActionButton returns this reference, so it reflects the
        // result of this lookup.
        adButton = container.findViewById(R.id.ad_btn);
        if (adButton != null) {
            // Grows from 70% to 105% about the center. REVERSE makes each repeat shrink back, so
            // one full pulse takes 400 ms: 200 ms out and 200 ms back.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(200L);
            adButton.setAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    public static class CountdownUpdater extends TextViewUpdater {
        CountdownUpdater(TextView textView) {
            super(textView);
        }

        @Override
        public void update(int remainSecond) {
            TextView textView = getTextView();
            if (textView != null) {
                // The count is put into the format string and the result is parsed as HTML, so
                // markup in the format can style the number.
                textView.setText(Html.fromHtml(String.format(StringDecoder.decode(""), Integer.valueOf(remainSecond))));
            }
            // On a negative count the text is still set first, and then the view is hidden. For
            // example, -1 writes the text and then hides it.
            if (remainSecond < 0) {
                ViewUtils.hide(textView);
            }
        }
    }

    @Override
    public int getRefreshInterval() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_7;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.banner_container);
    }

    @Override
    public TextView getCountdownView() {
        return container.findViewById(R.id.countdown_tv);
    }

    @Override
    public View getCloseButton() {
        return container.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getSubtitleView() {
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return container.findViewById(R.id.ad_des);
    }

    @Override
    @NonNull
    public TextView getActionButton() {
        return adButton;
    }

    @Override
    public ImageView getAdTagView() {
        return container.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    protected void startCountdown() {
        // A new updater is built on each call, around the countdown TextView looked up at that
        // moment.
        runCountdown(new CountdownUpdater(getCountdownView()));
    }

    @Override
    protected void initRenderer() {
        setRenderer(new AdvancedBannerRender(getBannerContainer()));
    }
}
