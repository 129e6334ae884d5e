/*
 * Wraps a Baidu NativeResponse together with a Context and uses the view from createVideoView as
 * its ad view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.telmeno.core.adcore.core.AdConfigHolder;

/**
 * A Baidu native video ad: its material always plays in Baidu's video view.
 */
public class FeedVideoAd extends BaiduNativeAd {

    public FeedVideoAd(Context context, NativeResponse adData, AdConfigHolder adListener) {
        super(context, adData, adListener);
    }

    @Override
    public View createAdView() {
        // Every call returns whatever createVideoView builds.
        return createVideoView();
    }
}
