/*
 * Loads and shows a single feed ad through KsAdSDK on top of the bidding loader. loadAd builds a
 * scene for one ad, optionally sized to the container's width, and defers the request until the
 * SDK is ready. The load callback keeps the first ad and its request id, mutes it, and sets an
 * interaction listener that forwards click, show and dislike events to adListener. showAd then
 * adds the ad's view to the container, so it does nothing until a load has set feedAd. getAdInfo
 * reads a private field of the loaded ad by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.util.List;

public class FeedAdSource extends KsBiddingAdLoader {
    /**
     * Set only by a successful load callback; while it is null, showAd skips showing and getAdInfo
     * throws.
     */
    private KsFeedAd feedAd;
    /**
     * Kept so showAd can set the same listener again just before the view is added.
     */
    private KsFeedAd.AdInteractionListener interactionListener;

    public FeedAdSource(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem configItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String posId) {
        super(context, adSource, configItem, adConfigHolder, adContainer, posId);
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    @Override
    protected Object getAdInfo() throws Throwable {
        // The field is looked up on the ad's runtime class, so getDeclaredField throws
        // NoSuchFieldException if that class lacks it, and the Throwable reaches the caller.
        Field field = feedAd.getClass().getDeclaredField(StringCipher.decode(""));
        field.setAccessible(true);
        return (AdInfo) field.get(feedAd);
    }
    @Override
    protected void loadAd() {
        KsScene.Builder builder = buildScene();
        // Exactly one ad is requested, matching the callback's use of only the first list entry.
        builder.adNum(1);
        if(adContainer != null && adContainer.getContainerView() != null) {
            int fixWidth = adContainer.getContainerView().getWidth();
            // A width of 0, as for a container not yet laid out, leaves the scene's default width
            // in place.
            if(fixWidth != 0) {
                builder.width(fixWidth);
            }
        }
        // The builder is captured now and built only when the SDK is ready, so the width used is
        // the one read at the time loadAd ran.
        runIfSdkReady(()->{
            loadFeedAd(builder);
        });

    }

    private void loadFeedAd(KsScene.Builder builder){
        KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.loge(logTag, StringCipher.decode("") + i + StringCipher.decode("") + s);
                // Loading is finished before the failure is reported, with the code and message
                // joined into one string.
                finishLoad();
                notifyLoadFailed(i + StringCipher.decode("") + s);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                LogUtils.loge(logTag, StringCipher.decode(""));
                // A null list, an empty list or a null first entry all take the failure path
                // below, like onError.
                if( list != null && list.size() > 0 && list.get(0) != null) {
                    feedAd = list.get(0);
                    setRequestId(feedAd.getMediaExtraInfo());
                    // Sound is turned off for every loaded feed ad, whatever the configuration.
                    feedAd.setVideoSoundEnable(false);
                    interactionListener = new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtils.logi(logTag, StringCipher.decode(""));
                            if(adListener != null){
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtils.logi(logTag, StringCipher.decode(""));
                            if(adListener!= null){
                                adListener.onAdShowed();
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            LogUtils.logi(logTag, StringCipher.decode(""));
                            // A dislike click is reported to the listener as a close.
                            if(adListener!= null){
                                adListener.onAdClosed();
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    };
                    // The listener is attached before onAdLoaded fires, so show and click events
                    // after loading already reach adListener.
                    feedAd.setAdInteractionListener(interactionListener);
                    if(adListener != null){
                        adListener.onAdLoaded();
                    }
                }else{
                    finishLoad();
                    notifyLoadFailed(StringCipher.decode(""));
                }
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // The feed view must have no parent, so a view already placed in a container is not added
        // twice; if any check fails the call returns without showing anything.
        if(feedAd != null && activity != null && feedAd.getFeedView(activity).getParent() == null && adContainer != null && adContainer.getContainerView() != null) {
            feedAd.setAdInteractionListener(interactionListener);
            adContainer.getContainerView().addView(feedAd.getFeedView(activity));
        }
    }
}
