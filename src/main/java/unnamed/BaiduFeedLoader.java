/*
 * Loads one express feed ad through the SDK's native manager and shows it in the container view
 * from the base loader. loadAd sends the request. The first response is stored in expressResponse,
 * priced for reward types, given an interaction listener and rendered; the render callbacks then
 * report success or failure to adListener. showAd needs a completed load because it reads that
 * stored response and adds its view to the container. Bidding outcomes are sent back on the
 * response: biddingSuccess when the ad is exposed, and biddingFail when another loader wins.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedLoader extends BaseAdLoader {
    /**
     * Created once per loader with the position id, so every loadAd call on this loader reuses the
     * same manager.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list; showAd, the bidding reports and
     * getAdSourceObject all read it.
     */
    private ExpressResponse expressResponse;

    public BaiduFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, AdConfigHolder holder, AdContainer container, String positionId) {
        super(context, adSource, config, holder, container, positionId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        // The base report still runs, but the SDK loss report is skipped when no response was
        // loaded, since there is nothing to notify.
        if (expressResponse != null) {
            String rangePrice = formatPrice();
            HashMap map = buildReportParams(winner);
            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + rangePrice + StringDecoder.decode("") + map.toString());
            expressResponse.biddingFail(rangePrice, map);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // A null or unavailable response fails the show with code -100 before any view work is
        // done.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        View expressAdView = expressResponse.getExpressAdView();
        // The ad can only be attached if both the container's view and the ad's view exist;
        // otherwise the same -100 failure is reported.
        if (adContainer.getContainerView() == null || expressAdView == null) {
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }

        ViewGroup.LayoutParams layoutParams = null;
        // Style type 41 gets three quarters of the screen width, e.g. a 1080 px wide screen gives
        // (1080 * 3) / 4 = 810 px. Every other style fills the parent's width. Height always wraps
        // the content.
        if (expressResponse.getStyleType() == 41) {
            layoutParams = new ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 3) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The showing activity is bound to the response before the view is added to the container.
        expressResponse.bindInteractionActivity(activity);

        adContainer.getContainerView().addView(expressAdView, layoutParams);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        // Reads a field of the response by reflection; a null response or a missing field surfaces
        // as the declared Throwable.
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        // Request parameters are rebuilt from the base class on each load.
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid from the shared helper is set on the manager before every request.
        nativeManager.setAppSid(AdCoreHelper.getInstance().getAppSid());

        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int i, String s) {
                // Error text is the SDK error code, a decoded separator, then the SDK message.
                String errorMsg = i + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + errorMsg);
                // Every failure path in this listener calls notifyLoadFailed and then finishLoad,
                // in that order.
                notifyLoadFailed(errorMsg);
                finishLoad();
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                LogUtils.logi(logTag, StringDecoder.decode(""));
                // A null or empty result counts as a load failure rather than a crash at
                // list.get(0).
                if (list == null || list.size() == 0) {
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                // Only the first ad is kept; any further entries in the list are ignored.
                expressResponse = list.get(0);
                // Price is reported only for reward-type loaders and is parsed from the SDK's ECPM
                // level string.
                if (isRewardType()){
                    double price = parsePrice(expressResponse.getECPMLevel());
                    reportPrice(price);
                }
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                        if (adListener != null)
                            adListener.onAdClicked();
                    }

                    @Override
                    public void onAdExposed() {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                        if (null != adListener) {
                            adListener.onAdShowed();
                        }
                        // When the ad is exposed, the SDK is told the bid won at the response's
                        // own ECPM level.
                        if (expressResponse != null) {
                            LogUtils.logd(logTag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + expressResponse.getECPMLevel());
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String s, int i) {
                        String errorMsg = i + StringDecoder.decode("") + s;
                        LogUtils.loge(logTag, StringDecoder.decode("") + errorMsg);
                        // A render failure is reported as a load failure, because the loaded
                        // callback only fires after rendering succeeds.
                        notifyLoadFailed(errorMsg);
                        finishLoad();
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float v, float v1) {
                        LogUtils.loge(logTag, StringDecoder.decode("") + v + StringDecoder.decode("") + v1);
                        // adListener learns the ad is loaded only here, after rendering, not when
                        // the ad list arrives.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtils.loge(logTag, StringDecoder.decode(""));
                    }
                });
                // Rendering is started only after the listener is set, so the render callbacks
                // above can receive the result.
                expressResponse.render();
            }

            @Override
            public void onNoAd(int i, String s) {
                String errorMsg = i + StringDecoder.decode("") + s;
                LogUtils.loge(logTag, StringDecoder.decode("") + errorMsg);
                notifyLoadFailed(errorMsg);
                finishLoad();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download results are only logged and do not change the load state.
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(logTag, StringDecoder.decode(""));
            }
        });
    }
}
