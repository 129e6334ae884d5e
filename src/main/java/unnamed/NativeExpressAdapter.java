/*
 * Loads and shows one native express ad through the ad SDK, passing load, click, exposure and
 * close events to the adapter's listener and bid prices to the bidding logic. loadAd builds the
 * SDK listener, sizes the ad to the container's inner width in dp, and requests a single ad,
 * adding the bid token when one is set. The first returned view is kept in adView, which showAd,
 * the win and loss notifications and destroyAdView use; each of those does nothing while adView is
 * null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.telmeno.core.adcore.ad.controller.AdViewController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.base.utils.log.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAdapter extends GdtRewardVideoBaseLoader {
    private NativeExpressADView adView;

    public NativeExpressAdapter(Context context,
                                AdSource adSource,
                                PositionConfigBean.PositionConfigItem config,
                                AdConfigHolder configHolder,
                                AdContainer container,
                                String posId) {
        super(context, adSource, config, configHolder,container, posId);
    }

    @Override
    protected void loadAd() {
        NativeExpressAD.NativeExpressADListener expressListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.logi(logTag,EncodedStrings.decode(""));
                // Ends the load before reporting the failure, whose message joins the SDK error
                // code and error message.
                reportTrackingEvent("",0,3);
                finishLoad();
                notifyLoadFailed(adError.getErrorCode()+EncodedStrings.decode("")+adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                LogUtils.logi(logTag,EncodedStrings.decode(""));
                // Only the first view is kept. A null or empty list counts as a failure, but here
                // notifyLoadFailed runs before finishLoad, the reverse of the order in onNoAD.
                if (list != null && !list.isEmpty()) {
                    adView = list.get(0);
                    AdData adData = adView.getBoundData();
                    if (adData !=null){
                        // Bid price data is reported only when the view carries bound ad data.
                        notifyBidResult(adData.getECPM(),adData.getECPMLevel());
                    }
                    setRequestIdFromMap(adView.getExtraInfo());
                    // loaded is set before the listener is told, so the adapter is already marked
                    // loaded when onAdLoaded runs.
                    loaded = true;
                    if (NativeExpressAdapter.this.adListener != null) {
                        NativeExpressAdapter.this.adListener.onAdLoaded();
                    }
                }else {
                    notifyLoadFailed(EncodedStrings.decode(""));
                    finishLoad();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                LogUtils.logi(logTag,EncodedStrings.decode(""));
                if (NativeExpressAdapter.this.adListener != null) {
                    NativeExpressAdapter.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                LogUtils.logi(logTag,EncodedStrings.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {

                LogUtils.logi(logTag,EncodedStrings.decode(""));
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

                LogUtils.logi(logTag,EncodedStrings.decode(""));
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                LogUtils.logi(logTag,EncodedStrings.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                LogUtils.logi(logTag,EncodedStrings.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

        };
        NativeExpressAD expAD = null;
        // An activity, when present, is used in preference to the plain context to create the ad.
        Context ctx = activity !=null? activity:context;
        //设置尺寸
        int adWidth =  320;
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup container = adContainer.getContainerView();
            // The width excludes padding and is converted to dp with SizeUtils. For example, a
            // 1080 px container with 30 px padding on each side gives 1020 px, about 340 dp at
            // density 3. A width of 0, as before layout, keeps the 320 default.
            int adContainerWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            if (adContainerWidth > 0){
                adWidth = SizeUtils.px2dp(adContainerWidth);
            }
        }
        // A bid token selects the bidding constructor; otherwise a plain request by position id is
        // made.
        if (TextUtils.isEmpty(bidToken)) {
            expAD = new NativeExpressAD(ctx,
                    new ADSize(adWidth, ADSize.AUTO_HEIGHT), positionId, expressListener
            );
        } else {
            expAD = new NativeExpressAD(ctx,
                    new ADSize(adWidth, ADSize.AUTO_HEIGHT), positionId, expressListener, bidToken
            );
        }
        // 视频自动播放设置
        expAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        // Asks for exactly one ad, and onADLoaded keeps only the first view in any case.
        expAD.loadAD(1);

    }

    private void destroyAdView(){
        if (adView!=null){
            adView.destroy();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The parent is destroyed first, then the ad view if one was loaded.
        destroyAdView();
    }

    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    protected void sendLossNotification(String adnId, int price) {
        if (adView != null) {
            LogUtils.logd(logTag, EncodedStrings.decode("")+getAdSource().getSourceType()+EncodedStrings.decode("")+positionId+EncodedStrings.decode("") + adnId+EncodedStrings.decode("")+price);
            // Forwards the price and the other network's id with a fixed value of 1. Nothing is
            // sent if no ad was loaded.
            adView.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    protected void sendWinNotification() {
        //sendWinNotification
        if (adView!=null){
            adView.sendWinNotification(winReportPrice);
        }
    }

    @Override
    protected void showAd(Activity activity) {
        // A view that already has a parent is skipped, so repeated calls do not add it twice.
        if (adView != null && adView.getParent() == null) {
            if (adContainer != null) {
               ViewGroup container= adContainer.getContainerView();
                if (container != null) {
                    // Starts rendering, then wraps the ad view in a new FrameLayout that is
                    // centered and spans the container's width.
                    adView.render();
                    //容器处理
                    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    FrameLayout mAdContainer = new FrameLayout(activity);
                    containerParams.gravity = Gravity.CENTER;
                    container.addView(mAdContainer,containerParams);
                    //添加广告view
                    FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    adParams.gravity = Gravity.CENTER;
                    mAdContainer.addView(adView,adParams);

                    // The controller gets the wrapper, the ad view and a callback that destroys
                    // the ad view.
                    AdViewController.bindAdView(mAdContainer, adView, () -> destroyAdView());
                }
            }
        }
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // 逐层反射读取内部字段
        Object first = ReflectionHelper.getFieldValue(adView, adView.getClass(), EncodedStrings.decode(""));
        Object second = ReflectionHelper.getFieldValue(first, first.getClass(), EncodedStrings.decode(""));
        Object third = ReflectionHelper.getFieldValue(second, second.getClass(), EncodedStrings.decode(""));
        Object result = ReflectionHelper.getFieldValue(third, third.getClass().getSuperclass(), EncodedStrings.decode(""));
        return (JSONObject)  result;
    }
}
