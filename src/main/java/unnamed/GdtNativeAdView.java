/*
 * Adapts a GDT NativeUnifiedADData to the SDK's BaseAdView model. The text getters read straight
 * from the ad data, and the image list is fetched once into the inherited field. When a template
 * renders the ad, onRenderViews first installs an exposure/click listener and then binds the ad to
 * the root layout and its clickable views, so GDT events become notifyShowed and notifyClicked.
 * Video ads also get a MediaView from createAdView, which is bound with the optional VideoOption.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdCoreHelper;

import java.util.List;

/**
 * The native-ad model of a GDT self-rendered ad (NativeUnifiedADData). Getters follow BaseAdView's shifted
 * meanings (app name = title, ad id = source). Once a template
 * renders it, the ad is bound to the template's views and GDT's exposure and clicks reach the listener.
 */
public class GdtNativeAdView extends BaseAdView<NativeUnifiedADData> {
    private final String sourceType;
    /**
     * May be null, since the five-argument constructor delegates with null. It is handed to
     * bindMediaView as is.
     */
    private final VideoOption videoOption;

    public GdtNativeAdView(NativeUnifiedADData data, VideoOption videoOption, PositionConfigBean.PositionConfigItem positionConfigItem, String sourceType, String positionId, AdConfigHolder adListener) {
        super(data, adListener);
        this.sourceType = sourceType;
        this.videoOption = videoOption;
    }

    public GdtNativeAdView(NativeUnifiedADData data, PositionConfigBean.PositionConfigItem positionConfigItem, String sourceType, String positionId, AdConfigHolder adListener) {
        this(data, null, positionConfigItem, sourceType, positionId, adListener);
    }

    @Override
    protected void onRenderViews(@NonNull ViewGroup rootLayout, @NonNull List<View> clickableViews) {
        // Set ahead of bindAdToView. Every render call installs a new listener that forwards
        // exposure and click to the BaseAdView notifications.
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                notifyShowed();
            }

            @Override
            public void onADClicked() {
                notifyClicked();
            }
        });
        // Passing the caller's clickableViews means the views in that list are the ones bound for
        // click handling.
        adData.bindAdToView(rootLayout.getContext(), rootLayout, null, clickableViews);
    }

    @Override
    public String getAdId() {
        return sourceType;
    }

    @Override
    public String getAppName() {
        return adData.getTitle();
    }

    @Override
    public String getButtonText() {
        return adData.getButtonText();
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
        // Lazy fetch: if GDT returns null, the field stays null and the next call asks GDT again.
        if (imageUrls == null) {
            imageUrls = adData.getImgList();
        }
        return imageUrls;
    }

    /**
     * GDT draws its own ad logo on the bound views.
     */
    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public View createAdView() {
        // Only NATIVE_VIDEO ads get a media view. For every other pattern the method returns null,
        // so callers must handle null.
        if (adData.getAdPatternType() != AdPatternType.NATIVE_VIDEO) {
            return null;
        }
        // Built with the SDK's application context rather than a layout's context, so it does not
        // need a rendered template.
        MediaView mediaView = new MediaView(AdCoreHelper.getContext());
        adData.bindMediaView(mediaView, videoOption, null);
        return mediaView;
    }

    @Override
    public boolean canShow() {
        return adData.isAppAd();
    }

    @Override
    public void load() {
        adData.destroy();
    }
}
