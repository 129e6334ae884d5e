/*
 * Interaction-style ad template on top of AdTemplateView, with every slot found by id in container
 * except the title and icon, which return null. The constructor starts two endless animations: a
 * 3-second linear full turn on the light background and a 200 ms scale pulse between 70% and 105%
 * on the action button. That same button is both the click view and the action button. bindData
 * trims the ad's button text for it, and the nested CountdownText writes the remaining seconds
 * into countdown_tv until the count drops below zero.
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

public class InteractionAdView extends AdTemplateView {

    private TextView adButton;
    public InteractionAdView(Context context, ViewGroup parent) {
        super(context, parent);
        // 设置外部光效view
        View lightView = container.findViewById(R.id.light_bg);
        if(lightView != null){
            // The 0.5f pivots relative to the view itself on both axes turn the light view about
            // its own centre.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(3000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            lightView.startAnimation(rotateAnimation);
        }

        adButton = container.findViewById(R.id.ad_btn);
        // 具有衰退呼吸效果的放大，缩小动画
        if(adButton != null) {
            // Scales from 0.7 to 1.05 around the button's centre; with REVERSE and INFINITE
            // repeat, each 200 ms leg plays forward and then back, which gives a constant pulse.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimation.setDuration(200);
            adButton.setAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    @Override
    protected void startCountdown() {
        // Builds a CountdownText around countdown_tv and hands it to runCountdown, which drives
        // its update calls.
        runCountdown(new CountdownText(getCountdownView()));
    }

    /**
     * 配置点击热区
     */
    @NonNull
    @Override
    public View getClickView() {
        return adButton;
    }

    @Override
    public TextView getCountdownView() {
        return container.findViewById(R.id.countdown_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_5;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return container.findViewById(R.id.ad_des);
    }

    @Override
    public TextView getActionButton() {
        return adButton;
    }

    /**
     * 广告素材容器（视频和图片的容器）
     */
    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.banner_container);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public void bindData(BaseAdView<?> model) {
        super.bindData(model);
        String buttonText = model.getButtonText();
        // A null button, null text, or text of two characters or fewer leaves the button's text as
        // it was.
        if (adButton != null && buttonText !=null && buttonText.length()>2)  {
            String label = buttonText.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
            // After the replacement, one trailing newline is dropped; for example "Go\nNow\n"
            // becomes "Go\nNow", while "Go\nNow" stays unchanged because its last newline is not
            // the final character.
            int pos = label.lastIndexOf("\n");
            if(pos == label.length() - 1){
                label = label.substring(0, label.length() - 1);
            }
            adButton.setText(label);
        }
    }

    /**
     * 关闭按钮
     */
    @Override
    public View getCloseButton() {
        return container.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return container.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    protected int getRefreshInterval() {
        return 1;
    }

    @Override
    protected void initRenderer() {
        // getBannerContainer is evaluated once here, so the renderer keeps the banner_container
        // view found at this call.
        setRenderer(new AdvancedBannerRender(getBannerContainer()));
    }

    /**
     * 倒计时器
     */
    public static class CountdownText extends TextViewUpdater {
        CountdownText(TextView v){
            super(v);
        }

        /**
         * Formats seconds into HTML through String.format and Html.fromHtml; once seconds is
         * negative, the view is hidden after its text is set.
         */
        @Override
        public void update(int seconds) {
            TextView view = getTextView();
            if(view != null) {
                view.setText(Html.fromHtml(String.format(StringDecoder.decode(""), seconds)));
            }
            if (seconds < 0) {
                ViewUtils.hide(view);
            }
        }

    }
}
