/*
 * Loads a splash ad, shows it in the container, and, when the position config's icon option is on,
 * also drives the shrunken click-eye view through AdUtils and SplashClickEyeHelper. loadAd
 * requests the ad with buildAdSlot. The ad counts as loaded once it renders: onSplashRenderSuccess
 * stores it, reports the load and installs a listener that maps close types to listener calls.
 * showAd must follow that. With clickEyeEnabled it then calls bindSplashView, which creates the
 * helper and hands the splash view to the AdUtils singleton. The loader, its close handler and the
 * helper all share that singleton, and its showing state decides whether a close releases it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.utils.AdUtils;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CsjSplashLoader extends BaseExpressAd {
    private CSJSplashAd splashAd;
    /**
     * Created anew in bindSplashView on each show with clickEyeEnabled; it is also registered with
     * the ad as its click-eye listener.
     */
    private SplashClickEyeHelper clickEyeHelper;
    /**
     * Stays null until bindSplashView runs, and reportClickEyeState does nothing while it is null.
     */
    private AdUtils adManager;
    /**
     * Fixed at construction. It chooses the slot-building path, whether a show binds the click-eye
     * helper, and whether a close may release AdUtils.
     */
    private final boolean clickEyeEnabled;

    public CsjSplashLoader(Context context,
                           AdSource adSource,
                           PositionConfigBean.PositionConfigItem positionConfig,
                           AdConfigHolder configHolder,
                           AdContainer container,
                           String codeId) {
        super(context,adSource, positionConfig,configHolder, container,codeId);
        clickEyeEnabled = positionConfig.isUseIcon();
    }

    private void bindSplashView(Activity activity, CSJSplashAd ad, View customView) {
        // Binding is skipped when either argument is null, for example when getSplashView returns
        // null after showing.
        if (ad == null || customView == null) return;

        // The container's isSplashClickEyeAllowed value becomes the helper's ready flag; when it
        // is false the helper never shows the click-eye view.
        clickEyeHelper = new SplashClickEyeHelper(activity, ad, adContainer.getContainerView(), customView, adContainer.isSplashClickEyeAllowed());
        ad.setSplashClickEyeListener(clickEyeHelper);

        adManager = AdUtils.getInstance();
        // The splash view is attached together with the activity window's decor view.
        adManager.attachSplashView(ad, customView, activity.getWindow().getDecorView());
    }

    private void reportClickEyeState() {
        // With clickEyeEnabled, logs whether AdUtils is showing, and in debug builds also shows
        // that as a toast when it is not showing. Without clickEyeEnabled, it only writes a debug
        // log.
        if (clickEyeEnabled) {
            AdUtils adManager = this.adManager;
            if (adManager != null) {
                boolean isShowing = adManager.isShowing();
                String message = EncodedStrings.decode("")+isShowing;
                LogUtils.logw(null,message);
                if (AdCoreHelper.isDebug() && !isShowing){
                    Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            LogUtils.logd(null,EncodedStrings.decode(""));
        }
    }

    protected AdSlot buildAdSlot(){
        AdSlot adSlot = null;
        // Only clickEyeEnabled builds its own slot; otherwise the base class's slot is used
        // unchanged.
        if (clickEyeEnabled) {
            AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);
            ViewGroup container = adContainer.getContainerView();
            if (container != null) {
                int w = container.getWidth();
                int h = container.getHeight();
                if (w > 0 && h > 0) {
                    //设置广告view大小
                    adSlotBuilder.setImageAcceptedSize(w, h);//px
                } else {
                    adSlotBuilder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                }
            }
            // A bid token is added only when it is non-empty.
            if (!TextUtils.isEmpty(bidToken)) {
                adSlotBuilder.withBid(bidToken);
            }
            // The builder goes through configureAdSlot before build, so settings made there also
            // apply to this slot.
            configureAdSlot(adSlotBuilder);
            adSlot = adSlotBuilder.build();
        } else {
            adSlot = super.buildAdSlot();
        }
        return adSlot;
    }

    @Override
    protected String getBiddingToken() {
        AdSlot adSlot = buildAdSlot();
        // Builds the slot the same way as loadAd, so the token follows the same size and click-eye
        // choice.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 3);
    }

    @Override
    protected Object getAdObject() {
        return splashAd;
    }

    @Override
    protected void showAd(Activity activity) {
        // Needs the loaded ad, the container and its view. If any is missing, the call returns
        // without showing and reports nothing.
        if (splashAd != null && adContainer != null && adContainer.getContainerView() != null) {
            splashAd.showSplashView(adContainer.getContainerView());
            if (clickEyeEnabled) {
                LogUtils.logw(logTag, EncodedStrings.decode(""));
                // Binding happens after showSplashView, using the view the ad returns from
                // getSplashView.
                bindSplashView(activity, splashAd, splashAd.getSplashView());
            } else {
                LogUtils.logi(logTag, EncodedStrings.decode(""));
            }
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    protected void loadAd() {
        AdSlot adSlot = buildAdSlot();
        // The last argument, 5000, is passed as loadSplashAd's timeout.
        getAdNative().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(final CSJSplashAd ad) {
                LogUtils.logi(logTag,EncodedStrings.decode(""));
                // The loaded state is set on render success; onSplashLoadSuccess does nothing.
                splashAd = ad;
                setRequestId(ad.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Only ads whose interaction type is 4 get the download listener.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AdDownloadListener(CsjSplashLoader.this));
                }
                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        LogUtils.logi(logTag,EncodedStrings.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        LogUtils.logi(logTag,EncodedStrings.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        LogUtils.logi(logTag,EncodedStrings.decode("")+closeType);
                        // The click-eye state is logged before the close is dispatched.
                        reportClickEyeState();
                        // Close types 1 and 3 and any unlisted type call onAdClosed. Types 2 and 4
                        // call only onVideoFinish, so the listener gets no onAdClosed for them.
                        // For example, closeType 2 leads to onVideoFinish alone.
                        if (closeType == 1) {
                            LogUtils.logi(logTag,EncodedStrings.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (closeType == 2 || closeType == 4) {
                            LogUtils.logi(logTag,EncodedStrings.decode(""));
                            if (adListener != null) {
                                adListener.onVideoFinish();
                            }
                        } else if (closeType == 3) {
                            LogUtils.logi(logTag,EncodedStrings.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }

                        // AdUtils is released here only when click-eye is enabled and its view is
                        // not showing; while it is showing, the helper releases it later.
                        boolean isClickEyeShowing = AdUtils.getInstance().isShowing();
                        if (clickEyeEnabled && !isClickEyeShowing) {
                            AdUtils.getInstance().release();
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // Render and load failures are handled the same way: finish the load, then report
                // the code and message.
                finishLoad();
                notifyLoadFailed(error.getCode() + EncodedStrings.decode("") + error.getMsg());
                LogUtils.logi(logTag,EncodedStrings.decode(""));
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                finishLoad();
                notifyLoadFailed(error.getCode() + EncodedStrings.decode("") + error.getMsg());
                LogUtils.logi(logTag,EncodedStrings.decode(""));
            }

            @Override
            public void onSplashLoadSuccess() {

            }
        }, 5000);
    }

    @Override
    protected JSONObject getAdInfo() throws Throwable {
        // Unlike the reward loader, the field is looked up on the ad's superclass. The value's own
        // declared method is then invoked and its result cast to JSONObject.
        Field m = splashAd.getClass().getSuperclass().getDeclaredField(EncodedStrings.decode(""));
        m.setAccessible(true);//取消Java语言的访问检查
        Object o = m.get(splashAd);
        Method method = o.getClass().getDeclaredMethod(EncodedStrings.decode(""));
        return (JSONObject) method.invoke(o);
    }

    /**
     * Receives the SDK's click-eye callbacks for one splash show and, once the SDK is ready, asks
     * AdUtils to show the shrunken view in the container.
     */
    public static class SplashClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {
        private static final String TAG = EncodedStrings.decode("");
        /**
         * Held softly so the helper does not keep the activity alive; showClickEye gives up once
         * it has been cleared.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View view;
        /**
         * Set only from the constructor's allowClickEye; false blocks every click-eye show.
         */
        private boolean ready = false;

        public SplashClickEyeHelper(Activity activity, CSJSplashAd splashAd, ViewGroup container, View view,boolean allowClickEye) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.view = view;
            this.ready = allowClickEye;
        }

        private void showClickEye(final CSJSplashAd ad) {
            // Quietly does nothing if the activity is gone or the ad or container is missing.
            if (activityRef.get() == null || splashAd == null || container == null) return;
            if (!ready) {
                return;
            }
            // When AdUtils calls onShow, the ad draws its click-eye view into the container and
            // AdUtils is released right after.
            AdUtils.getInstance().prepareClickEye(view, container, new AdUtils.ClickEyeCallback() {
                @Override
                public void onShow() {
                    ad.showSplashClickEyeView(container);
                    AdUtils.getInstance().release();
                }

                @Override
                public void onClose(int type) {

                }
            });
        }

        @Override
        public void onSplashClickEyeClick() {
            LogUtils.logd(TAG, EncodedStrings.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            LogUtils.logd(TAG, EncodedStrings.decode(""));
            AdUtils.getInstance().isShowing();
            // Closing the click-eye view releases AdUtils.
            AdUtils.getInstance().release();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            LogUtils.logd(TAG, EncodedStrings.decode(""));
            // AdUtils is marked ready before showClickEye is asked to show the view.
            AdUtils.getInstance().setClickEyeReady(true);
            showClickEye(ad);
        }
    }

}
