/*
 * Requests one template-rendered feed ad from the ad SDK, renders it and places the rendered view
 * in the host container. loadAd builds the request with buildAdSlot, keeps the first returned ad,
 * attaches an interaction listener and calls render. Only onRenderSuccess stores the view and its
 * pixel size and reports the ad as loaded, so showAd is meaningful only after that callback.
 * showAd re-attaches the listeners, wires the dislike callback and wraps the view in a centered
 * FrameLayout inside the container. getBiddingToken builds the same slot as loadAd, and destroy
 * releases the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class CsjExpressFeedLoader extends BaseExpressAd {
    /**
     * First ad of the last successful load; null before onNativeExpressAdLoad runs and again after
     * destroy, which is why getAdInfo returns null then.
     */
    private TTNativeExpressAd feedAd;
    /**
     * Set only in onRenderSuccess; showAd attaches it only while it has no parent, so calling
     * showAd twice does not add it a second time.
     */
    private View adView;
    /**
     * Rendered size in pixels, converted from the dp size given to onRenderSuccess; both stay 0
     * until rendering succeeds, and showAd then adds the view with default layout params.
     */
    private int adWidth;
    private int adHeight;
    /**
     * Kept after loading so showAd can attach the same listener again before showing.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    public CsjExpressFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer container, String positionId) {
        super(context, adSource, positionConfigItem, configHolder, container, positionId);
    }

    /**
     * Requests a width matching the container's content area in dp. For example, a 1080 px wide
     * container with 24 px padding on each side gives 1032 px, which px2dp converts. If the
     * container is missing or not yet laid out (width 0 or less), the width falls back to 320. The
     * height is always passed as 0.
     */
    protected AdSlot buildAdSlot() {
        int width = 320;

        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup viewGroup = adContainer.getContainerView();
            // Padding is subtracted so the requested width is the space the ad can actually fill.
            int w = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
            if (w > 0) {
                width = DensityUtils.px2dp(w);
            }
        }

        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320);

        // A bid token is attached only when one is set; without it this is a plain request by code
        // id.
        if(!TextUtils.isEmpty(bidToken)){
            adSlotBuilder.withBid(bidToken);
        }

        // configureAdSlot runs after the local settings, so the base class can add to or override
        // them before build.
        configureAdSlot(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    protected String getBiddingToken() {
        // The token comes from the same slot that loadAd will use, so the bid and the load
        // describe one request.
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 5);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK ad is destroyed after the base cleanup, and the reference is cleared so later
        // calls see no ad.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
    }


    @Override
    protected void showAd(Activity activity) {
        // With no activity this only logs; no show-failure callback is raised.
        if (activity == null) {
            LogUtils.loge(logTag, StringDecoder.decode(""));
            return;
        }
        // Listeners are set again here because the dislike callback needs the activity, which is
        // only available at show time.
        if (feedAd != null) {

            feedAd.setDownloadListener(new AdDownloadListener(this));
            feedAd.setExpressInteractionListener(interactionListener);
            feedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Choosing a dislike reason removes the ad view from its parent and then
                    // reports the ad as closed.
                    if (feedAd != null) {
                        ViewUtils.removeFromParent(feedAd.getExpressAdView());
                    }
                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }

        // 把广告View添加到container上
        if (adView != null && adView.getParent() == null) {
            // The wrapper spans the container's width with wrap-content height, and the ad is
            // centered inside it.
            if (adContainer != null && adContainer.getContainerView() != null) {
                ViewGroup viewGroup = adContainer.getContainerView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                FrameLayout wrapperLayout = new FrameLayout(activity);
                params.gravity = Gravity.CENTER;
                viewGroup.addView(wrapperLayout, params);

                // With a known rendered size the view gets exactly that pixel size. Otherwise the
                // wrapper's default params apply.
                if (adWidth > 0 && adHeight > 0) {
                    FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                    adViewParams.gravity = Gravity.CENTER;
                    wrapperLayout.addView(adView, adViewParams);
                } else {
                    wrapperLayout.addView(adView);
                }
            }
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        if (feedAd == null) {
            return null;
        }
        Class clazz = null;
        // Picks the class that declares the field: if the superclass's first interface is
        // TTNativeExpressAd, the runtime class is used, otherwise its superclass. Only the first
        // interface is checked.
        Class[] interfaces =  feedAd.getClass().getSuperclass().getInterfaces();
        if(interfaces != null && interfaces.length > 0 && interfaces[0] == TTNativeExpressAd.class){
            clazz = feedAd.getClass();
        }else {
            clazz = feedAd.getClass().getSuperclass();
        }
        // getDeclaredField throws when the field is absent, and the throws Throwable clause passes
        // that exception to the caller.
        Field field = clazz.getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adObject = field.get(feedAd);
        // A no-argument method on the inner object supplies the JSON. The cast fails with
        // ClassCastException if it returns anything else.
        Method method = adObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(adObject);
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();

        TTAdNative ttAdNative = getAdNative();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error code and message are joined into one failure text; finishLoad follows
                // the notification.
                notifyLoadFailed(code + StringDecoder.decode("") + message);
                LogUtils.loge(logTag, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                finishLoad();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result counts as a failed load, so finishLoad still runs.
                if (list == null || list.isEmpty()) {
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // Only the first ad is used, which matches setAdCount(1) in buildAdSlot.
                feedAd = list.get(0);

                setRequestId(feedAd.getMediaExtraInfo());

                feedAd.setDownloadListener(new AdDownloadListener(CsjExpressFeedLoader.this));

                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is reported as a load failure, because onAdLoaded has
                        // not been sent yet for this ad.
                        LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                        notifyLoadFailed(code + StringDecoder.decode("") + msg);
                        finishLoad();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view and its size are stored before onAdLoaded, so showAd can add
                        // the view as soon as loaded is reported.
                        CsjExpressFeedLoader.this.adView = view;
                        CsjExpressFeedLoader.this.adWidth = DensityUtils.dp2px(width);
                        CsjExpressFeedLoader.this.adHeight = DensityUtils.dp2px(height);
                        LogUtils.logi(logTag, StringDecoder.decode(""));
                        if (adListener != null)
                            adListener.onAdLoaded();
                    }
                };
                feedAd.setExpressInteractionListener(interactionListener);

                // Rendering ends in onRenderSuccess or onRenderFail of the listener set just
                // above.
                feedAd.render();
            }

        });
    }
}
