/*
 * Adapts a TTNativeAd from the ByteDance ad SDK to BaseAdView, passing through its text, icon,
 * image and source fields and binding views for clicks. onBindView checks by reflection whether
 * BaseAdView itself declares a method taking a ViewGroup and a List. Only when that method is
 * missing does onBindView pass the single click view on to onRenderViews. onRenderViews registers
 * a container and the click views with the SDK, forwards clicks and shows to notifyClicked and
 * notifyShowed, and attaches a download listener built from the AdLoader. load destroys the
 * wrapped ad data and ignores any exception.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.csjcore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjNativeAd extends BaseAdView<TTNativeAd> {

    /**
     * Handed to a new AdDownloadListener each time views are registered.
     */
    private AdLoader adLoader;

    public CsjNativeAd(TTNativeAd adData, AdConfigHolder adConfigHolder, AdLoader adLoader) {
        super(adData, adConfigHolder);
        this.adLoader = adLoader;
    }

    @Override
    public void load() {
        // Any exception from destroy is caught and ignored, so load never throws from this call.
        try {
            adData.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBindView(@NonNull ViewGroup container, @NonNull View clickTargetView) {
        boolean bindParentViewMethodDefined = false;
        // getDeclaredMethod looks only at BaseAdView itself, not its superclasses, so an inherited
        // method still counts as missing and leaves the flag false.
        try {
            BaseAdView.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            bindParentViewMethodDefined = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // 基类未声明该注册方法时，直接用单个点击视图注册
        if (!bindParentViewMethodDefined) {
            LogUtils.logw(null, StringDecoder.decode(""));
            // The single target view is wrapped in a list to fit the onRenderViews signature; when
            // the method exists, this method does nothing further.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickTargetView);
            onRenderViews(container, clickViews);
        }
    }

    @Override
    protected void onRenderViews(@NonNull ViewGroup parent, @NonNull List<View> clickViews) {
        // Returns without registering when there is no ad or no click view, so an empty list does
        // nothing.
        if (adData == null || clickViews == null || clickViews.size() <= 0) {
            return;
        }
        ViewGroup container = parent;
        // With no parent given, the first click view becomes the container if it is a ViewGroup,
        // otherwise its parent is used; if neither applies, container stays null.
        if (parent == null) {
            View view = clickViews.get(0);
            if (view instanceof ViewGroup) {
                container = (ViewGroup) view;
            } else if (view.getParent() != null) {
                container = (ViewGroup) view.getParent();
            }
        }
        // The two lists are separate copies of the same views, so every click view also counts as
        // a creative view, and later changes to the caller's list do not reach the SDK.
        List<View> clickList = new ArrayList<>(clickViews);
        List<View> creativeList = new ArrayList<>(clickViews);
        // A new download listener is created on every registration.
        adData.setDownloadListener(new AdDownloadListener(adLoader));
        adData.registerViewForInteraction(container, clickList, creativeList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                notifyClicked();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                notifyClicked();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                notifyShowed();
            }
        });

    }

    @Override
    public String getExtraInfo() {
        String extraInfo = "";
        // Reads a JSONObject stored in the media extra info under a decoded key and returns one
        // string field from it; a missing key, a value of the wrong type or a null object ends in
        // the catch and returns an empty string.
        Map<String, Object> info = adData.getMediaExtraInfo();
        if (info != null) {
            try {
                JSONObject object = (JSONObject) info.get(StringDecoder.decode(""));
                extraInfo = object.optString(StringDecoder.decode(""));
            } catch (Exception e) {
            }
        }
        return extraInfo;
    }

    @Override
    public int getIconResId() {
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public View createAdView() {
        return adData.getAdView();
    }

    @Override
    public String getButtonText() {
        // A fixed decoded label is used when the SDK returns a null or empty button text.
        String title = adData.getButtonText();
        if (TextUtils.isEmpty(title)) {
            title = StringDecoder.decode("");
        }
        return title;
    }

    @Override
    public String getDescription() {
        return adData.getDescription();
    }

    @Override
    public String getIconUrl() {
        TTImage image = adData.getIcon();
        // Returns null when the ad has no icon.
        String url = null;
        if (image != null) {
            url = image.getImageUrl();
        }
        return url;
    }

    @Override
    public List<String> getImageUrls() {
        // The list is built once and cached in the inherited imageUrls field, so later calls
        // return the same list even if the ad's images change; a null image list yields an empty
        // list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<TTImage> images = adData.getImageList();
            if (images != null) {
                for (TTImage img : images) {
                    imageUrls.add(img.getImageUrl());
                }
            }
        }
        return imageUrls;
    }

    @Override
    public String getAdId() {
        return adData.getSource();
    }

    @Override
    public String getAppName() {
        return adData.getTitle();
    }

    @Override
    public boolean canShow() {
        // 交互类型 4 为下载类广告
        return adData.getInteractionType() == 4;
    }


}
