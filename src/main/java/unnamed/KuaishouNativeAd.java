/*
 * Adapts a Kuaishou KsNativeAd to the BaseAdView contract. The getters expose the ad's text, icon,
 * images and muted video view. onRenderViews registers the click views so that SDK click and show
 * events become notifyClickAsync and notifyShowAsync. onBindView checks by reflection whether
 * BaseAdView declares a named method taking a ViewGroup and a List, and renders the bound view
 * itself when it does not. load is empty; the ad data comes in through the constructor.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.kuaishoucore.R;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAd extends BaseAdView<KsNativeAd> {


    public KuaishouNativeAd(KsNativeAd ad, AdConfigHolder holder) {
        super(ad, holder);
    }

    @Override
    protected void onBindView(@NonNull ViewGroup container, @NonNull View view) {
        boolean protectMethodExist = false;
        String protect = StringDecoder.decode("");
        try {
            // getDeclaredMethod sees only methods declared on BaseAdView itself, not inherited
            // ones. A miss throws NoSuchMethodException, which is printed and leaves the flag
            // false.
            BaseAdView.class.getDeclaredMethod(protect, ViewGroup.class, List.class);
            protectMethodExist = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!protectMethodExist) {
            LogUtils.logw(null, StringDecoder.decode(""));
            // In the fallback, the single bound view becomes the only clickable view.
            List<View> viewList = new ArrayList<>();
            viewList.add(view);
            onRenderViews(container, viewList);
        }
    }

    @Override
    public void load() {

    }

    @Override
    protected void onRenderViews(@NonNull ViewGroup container, @NonNull List<View> clickViewGroup) {
        // Does nothing without ad data or without at least one click view.
        if (adData != null && clickViewGroup != null && clickViewGroup.size() > 0) {
            // When no container is passed, the first click view stands in if it is a ViewGroup,
            // and otherwise its parent does. The container stays null if that view has no parent.
            if (container == null) {
                View clickView = clickViewGroup.get(0);
                if (clickView instanceof ViewGroup) {
                    container = (ViewGroup) clickView;
                } else if (clickView.getParent() != null) {
                    container = (ViewGroup) clickView.getParent();
                }
            }
            adData.registerViewForInteraction(container, clickViewGroup, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    notifyClickAsync();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    notifyShowAsync();
                }

                // Both download-tips dialog callbacks are no-ops, and handleDownloadDialog returns
                // false.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
        }
    }

    @Override
    public int getIconResId() {
        return R.drawable.sceneadsdk_kuaishow_ks_ad_tag;
    }

    @Override
    public View createAdView() {
        KSAdVideoPlayConfigImpl playConfig = new KSAdVideoPlayConfigImpl();
        // The video view is created with its sound turned off.
        playConfig.setVideoSoundEnable(false);
        return adData.getVideoView(AdCoreHelper.getContext(), playConfig);
    }

    @Override
    public String getButtonText() {
        String title = adData.getActionDescription();
        // A null or empty action description is replaced by a fallback label.
        if (TextUtils.isEmpty(title)) {
            title = StringDecoder.decode("");
        }
        return title;
    }

    @Override
    public String getDescription() {
        return adData.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return adData.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // The URL list is built once and cached in imageUrls, and later calls return that same
        // list. A null image list leaves it empty.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<KsImage> images = adData.getImageList();
            if (images != null) {
                for (KsImage image : images) {
                    imageUrls.add(image.getImageUrl());
                }
            }
        }
        return imageUrls;
    }

    @Override
    public String getAdId() {
        return adData.getAdSource();
    }

    @Override
    public String getAppName() {
        return adData.getAppName();
    }

    @Override
    public boolean canShow() {
        int interactiveType = adData.getInteractionType();
        // Only interaction type 1 can be shown; every other value returns false.
        return interactiveType == 1;
    }

}
