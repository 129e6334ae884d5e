/*
 * Loads a draw-feed ad through TTAdNative, keeps the first ad returned, wraps it in CsjNativeAd as
 * adView and shows it through showNativeAd. When the ad container supplies a container view, the
 * render config is replaced by a DrawVideoStyleView carrying the container's gradient and button
 * text colors. destroy releases the SDK ad before the base cleanup runs. getAdInfo reads JSON from
 * the SDK ad's internals by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class TouTiaoDrawFeedLoader extends BaseExpressAd {
    private TTDrawFeedAd drawFeedAd;

    public TouTiaoDrawFeedLoader(Context ctx, AdSource adInfo, PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdConfigHolder holder, AdContainer container, String positionId) {
        super(ctx, adInfo, positionConfigItem, holder, container, positionId);
    }

    @Override
    protected String getBiddingToken() {
        // The token is built from the same buildAdSlot used by the load request.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),
                false, 9);
    }

    @Override
    public void destroy() {
        if (drawFeedAd != null) {
            drawFeedAd.destroy();
        }
        super.destroy();
    }

    @Override
    protected void showAd(Activity activity) {
        // This requires a successful load, because drawFeedAd is dereferenced whenever an activity
        // is given.
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        showNativeAd(activity);
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Reads a JSON object from an internal field of the SDK ad via reflection
        Field field = drawFeedAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
        field.setAccessible(true);

        Object fieldValue = field.get(drawFeedAd);
        Method method = fieldValue.getClass().getDeclaredMethod(StringDecoder.decode(""));
        return (JSONObject) method.invoke(fieldValue, new Object[]{});
    }

    @Override
    protected AdConfig wrapResponseParams(AdConfig renderView) {
        AdConfig rendered = super.wrapResponseParams(renderView);
        // The base result is returned unchanged if it is already a DrawVideoStyleView or if there
        // is no container view. Otherwise the base result is discarded and replaced.
        if (rendered instanceof DrawVideoStyleView) {
            return rendered;
        }
        ViewGroup container = adContainer == null ? null : adContainer.getContainerView();
        if (container == null) {
            return rendered;
        }
        DrawVideoStyleView styleView = new DrawVideoStyleView(context, container);
        if (adContainer.getGradientColors() != null) {
            styleView.setGradientColors(adContainer.getGradientColors());
        }
        // A button text color of 0 is treated as unset, so the style view keeps its default color.
        if (adContainer.getButtonTextColor() != 0) {
            styleView.setButtonTextColor(adContainer.getButtonTextColor());
        }
        return styleView;
    }

    @Override
    protected void loadAd() {
        getAdNative().loadDrawFeedAd(buildAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // For a null or empty list, finishLoad runs before notifyLoadFailed, and the load
                // reports no ad.
                if (list == null || list.isEmpty()) {
                    finishLoad();
                    notifyLoadFailed(StringDecoder.decode(""));
                    return;
                }
                // Only the first ad is used, and any others in the list are ignored.
                drawFeedAd = list.get(0);
                setRequestId(drawFeedAd.getMediaExtraInfo());
                drawFeedAd.setCanInterruptVideoPlay(true);
                adView = new CsjNativeAd(drawFeedAd, adListener, TouTiaoDrawFeedLoader.this);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onError(int i, String s) {
                finishLoad();
                // The error code and message are joined into the failure reason, after finishLoad.
                notifyLoadFailed(i + StringDecoder.decode("") + s);
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
