/*
 * Wraps one already-loaded Baidu NativeResponse for the SDK's native templates, which is why load
 * does nothing. onRenderViews registers the template's views, and Baidu's exposure and click
 * callbacks become notifyShowed and notifyClicked. The text and image getters read directly from
 * the response, with a decoded default for the button text and a cached image list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A Baidu native (self-rendered) ad for the SDK's templates: its material, a Baidu video view for video material,
 * and the template's views registered with Baidu, which report the ad's show and clicks.
 */
public class BaiduNativeAd extends BaseAdView<NativeResponse> {
    /** Baidu's style of video material with its title on top */
    static final int STYLE_VIDEO = 37;

    /**
     * Used only to build the video view.
     */
    protected final Context context;

    public BaiduNativeAd(Context context, NativeResponse adData, AdConfigHolder adListener) {
        super(adData, adListener);
        this.context = context;
    }

    @Override
    public void load() {
    }

    @Override
    protected void onRenderViews(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        // With no views to register, nothing ever reports the show or the clicks for this ad.
        if (adData == null || clickViews == null || clickViews.isEmpty()) {
            return;
        }
        // The same list serves as both the click views and the creative views.
        adData.registerViewForInteraction(container, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                notifyShowed();
            }

            @Override
            public void onADExposureFailed(int reason) {
                // An exposure failure is only logged; no failure callback reaches the listener.
                LogUtils.logw(TAG, "exposure failed " + reason);
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onAdClick() {
                notifyClicked();
            }

            @Override
            public void onAdUnionClick() {
            }
        });
    }

    @Override
    public String getAdId() {
        return adData.getBrandName();
    }

    @Override
    public String getAppName() {
        return adData.getTitle();
    }

    @Override
    public String getButtonText() {
        String title = adData.getActButtonString();
        // Null or empty Baidu text falls back to a decoded default label.
        return TextUtils.isEmpty(title) ? StringDecoder.decode("") : title;
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public String getIconUrl() {
        return adData.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // The list is built once and cached, so later calls return the same list; null from Baidu
        // gives an empty list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<String> urls = adData.getMultiPicUrls();
            if (urls != null) {
                imageUrls.addAll(urls);
            }
        }
        return imageUrls;
    }

    @Override
    public int getIconResId() {
        // 0 is never a valid Android resource id, so no local icon is offered.
        return 0;
    }

    /**
     * Video material plays in Baidu's video view; other material is drawn by the template from its images.
     */
    @Override
    public View createAdView() {
        return adData.getStyleType() == STYLE_VIDEO ? createVideoView() : null;
    }

    protected View createVideoView() {
        XNativeView videoView = new XNativeView(context);
        // The cast requires the response to be an XAdNativeResponse and throws ClassCastException
        // otherwise.
        videoView.setNativeItem((XAdNativeResponse) adData);
        videoView.render();
        return videoView;
    }

    @Override
    public boolean canShow() {
        // 动作类型 2 为下载类广告
        return adData.getAdActionType() == 2;
    }
}
