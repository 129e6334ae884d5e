/*
 * Wraps a Baidu NativeResponse without a Context; createAdView returns null, so this ad offers no
 * view of its own.
 */
package unnamed;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.telmeno.core.adcore.core.AdConfigHolder;

/**
 * A Baidu native image-and-text ad: the template draws it from its images.
 */
public class FeedImageAd extends BaiduNativeAd {

    public FeedImageAd(NativeResponse adData, AdConfigHolder adListener) {
        super(null, adData, adListener);
    }

    @Override
    public View createAdView() {
        return null;
    }
}
