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
    private final BaiduNativeManager nativeManager;
    private ExpressResponse expressResponse;

    public BaiduFeedLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem config, AdConfigHolder holder, AdContainer container, String publicAdSource) {
        super(context, adSource, config, holder, container, publicAdSource);
        nativeManager = new BaiduNativeManager(context, adSlotId);
    }

    @Override
    protected void reportBiddingFail(AdLoader winner) {
        super.reportBiddingFail(winner);
        if (expressResponse != null) {
            String rangePrice = formatPrice();
            HashMap map = buildReportParams(winner);
            LogUtils.logd(tag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + adSlotId + StringDecoder.decode("") + rangePrice + StringDecoder.decode("") + map.toString());
            expressResponse.biddingFail(rangePrice, map);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }
        View expressAdView = expressResponse.getExpressAdView();
        if (container.getContainerView() == null || expressAdView == null) {
            notifyShowFailed(-100, StringDecoder.decode(""));
            return;
        }

        ViewGroup.LayoutParams layoutParams = null;
        if (expressResponse.getStyleType() == 41) {
            layoutParams = new ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 3) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        expressResponse.bindInteractionActivity(activity);

        container.getContainerView().addView(expressAdView, layoutParams);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdSourceObject() throws Throwable {
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        RequestParameters requestParameters = buildRequestParameters().build();
        nativeManager.setAppSid(AdCoreHelper.getInstance().getBaiduAppSid());

        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int i, String s) {
                String errorMsg = i + StringDecoder.decode("") + s;
                LogUtils.loge(tag, StringDecoder.decode("") + errorMsg);
                onLoadFailed(errorMsg);
                onLoadFinished();
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if (list == null || list.size() == 0) {
                    onLoadFailed(StringDecoder.decode(""));
                    onLoadFinished();
                    return;
                }
                expressResponse = list.get(0);
                if (isRewardType()){
                    double price = parsePrice(expressResponse.getECPMLevel());
                    notifyPrice(price);
                }
                expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        LogUtils.loge(tag, StringDecoder.decode(""));
                        if (adListener != null)
                            adListener.onAdClicked();
                    }

                    @Override
                    public void onAdExposed() {
                        LogUtils.loge(tag, StringDecoder.decode(""));
                        if (null != adListener) {
                            adListener.onAdShowed();
                        }
                        if (expressResponse != null) {
                            LogUtils.logd(tag, StringDecoder.decode("") + getAdSource().getSourceType() + StringDecoder.decode("") + adSlotId + StringDecoder.decode("") + expressResponse.getECPMLevel());
                            expressResponse.biddingSuccess(expressResponse.getECPMLevel());
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String s, int i) {
                        String errorMsg = i + StringDecoder.decode("") + s;
                        LogUtils.loge(tag, StringDecoder.decode("") + errorMsg);
                        onLoadFailed(errorMsg);
                        onLoadFinished();
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float v, float v1) {
                        LogUtils.loge(tag, StringDecoder.decode("") + v + StringDecoder.decode("") + v1);
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        LogUtils.loge(tag, StringDecoder.decode(""));
                    }
                });
                expressResponse.render();
            }

            @Override
            public void onNoAd(int i, String s) {
                String errorMsg = i + StringDecoder.decode("") + s;
                LogUtils.loge(tag, StringDecoder.decode("") + errorMsg);
                onLoadFailed(errorMsg);
                onLoadFinished();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }
        });
    }
}
