/*
 * Loads one CSJ express draw-feed ad sized to its container, renders it, and on show adds its view
 * to that container. The bidding token and the load use the same draw slot. A load succeeds only
 * once rendering succeeds; load errors, an empty answer and render failures all fail it.
 * Statistics metadata is read from the ad in getAdInfo.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class CsjExpressDrawLoader extends BaseExpressAd {


    /**
     * Set to the first loaded ad; destroy releases it and clears the field.
     */
    TTNativeExpressAd expressAd;


    public CsjExpressDrawLoader(Context context, AdSource item, PositionConfigBean.PositionConfigItem config, AdConfigHolder holder, AdContainer container, String placementId) {
        super(context, item, config, holder, container, placementId);
    }

    /**
     * Uses the container's laid-out size when both sides are positive, and the app screen
     * otherwise. A container of 1080 x 600 px gives that size, while one not yet measured (0 x 0)
     * gives the full screen.
     */
    private AdSlot buildDrawAdSlot() {
        int expectWidth = ScreenUtils.getAppScreenWidth();
        int expectHeight = ScreenUtils.getAppScreenHeight();
        if (adContainer != null) {
            ViewGroup containerView = adContainer.getContainerView();
            if (containerView != null) {
                int realWidth = containerView.getWidth();
                int realHeight = containerView.getHeight();
                if (realWidth > 0 && realHeight > 0) {
                    expectWidth = realWidth;
                    expectHeight = realHeight;
                }
            }
        }
        // The express size is converted to dp with px2dp, while the image size stays in pixels.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(
                        expectWidth),
                        DensityUtils.px2dp(expectHeight))
                .setImageAcceptedSize(expectWidth, expectHeight)
                .setOrientation(1);
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        configureAdSlot(builder);
        return builder.build();
    }

    @Override
    protected String getBiddingToken() {
        // Uses the draw slot, so the token describes the same size as the later load.
        return TTAdSdk.getAdManager().getBiddingToken(buildDrawAdSlot(), true, 9);
    }

    @Override
    public void destroy() {
        // A second call finds expressAd null and releases nothing more.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildDrawAdSlot();
        getAdNative().loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.loge(logTag,StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                notifyLoadFailed(code + StringDecoder.decode("") + message);
                finishLoad();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list fails with a decoded message. Only the first ad is kept,
                // matching the ad count of 1 that was requested.
                if (ads == null || ads.size() == 0) {
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                expressAd = ads.get(0);
                // The request id is stored as soon as the ad arrives, before rendering.
                setRequestId(expressAd.getMediaExtraInfo());
                // 允许插入播放
                expressAd.setCanInterruptVideoPlay(true);
                // 注册下载应用监听器
                expressAd.setDownloadListener(new AdDownloadListener(CsjExpressDrawLoader.this));
                //注册信息流广告的生命周期的回调监听接口。
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                        // Show and click go straight to adListener and are skipped when it is
                        // null.
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The listener hears onAdLoaded here, after rendering, and not when the ad
                        // list arrives.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.loge(logTag, StringDecoder.decode("") + msg);
                        // Ends the load first, then reports the failure with its code and message.
                        finishLoad();
                        notifyLoadFailed(code + StringDecoder.decode("") + msg);
                    }
                });
                // Rendering is what triggers onRenderSuccess or onRenderFail.
                expressAd.render();
            }
        });
    }

    @Override
    protected void showAd(Activity activity) {
        // The view is added only while it has no parent, since Android throws when a view that
        // already has one is added again; with no container nothing is shown.
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (adContainer != null && adContainer.getContainerView() != null) {
                adContainer.getContainerView().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Goes two superclasses up from the ad's class, reads a field named by a decoded string,
        // calls a likewise-named no-argument method on its value and casts the result to
        // JSONObject. Any failure, a null expressAd included, throws, and bindAdMetadata records
        // that instead.
        Field field = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);
        Object adObject = field.get(expressAd);
        Method m =  adObject.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) m.invoke(adObject);
    }


}
