/*
 * Runs one ad network's load and show for one position slot. load resets the state and calls
 * startRequest, which a bidding subclass may extend. On failure, the subclass records a message
 * and calls finishLoad, which on the main thread starts the next loader in the chain or reports
 * the last message to the listener. The ad's price and app details live in adStatBean, which
 * getEcpm reads and show fills before showing.
 */
package com.telmeno.core.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.RewardAdCallback;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdRequestParams;
import unnamed.AdSource;
import unnamed.BaseAdView;
import unnamed.InteractionAdView;

/**
 * Loads and shows one ad of one network for one position item. Loaders of a position form a chain:
 * a loader that fails hands the load on to the next one; the last one tells the listener.
 * <p>
 * Subclasses implement {@link #loadAd()} (the network request) and {@link #showAd(Activity)}; on failure they call
 * {@link #notifyLoadFailed(String)} and {@link #finishLoad()}, in either order.
 */
public abstract class AdLoader {
    protected String logTag;
    protected Context context;
    protected AdSource adSource;
    protected PositionConfigBean.PositionConfigItem positionConfigItem;
    protected AdConfigHolder adListener;
    protected AdContainer adContainer;
    /** the network's placement id */
    protected String positionId;
    /** the kind of the position ({@link PositionConfigBean.PositionConfigItem#getAdPositionType()}); 5 = reward video */
    protected int adType;
    /** 0 = the network's default, 1 = muted, other = sound on */
    protected int soundMode;
    /**
     * Statistics of this load; it also holds the price, so getEcpm and reportPrice share it.
     */
    protected StatisticsAdBean adStatBean = new StatisticsAdBean();
    /** the native-ad model a loaded native ad is wrapped in */
    protected BaseAdView<?> adView;
    /** the load has ended; late network answers are dropped */
    protected boolean finished;

    /**
     * The last failure message; finishLoad reports it when this loader is the end of the chain.
     */
    private String loadError;
    /**
     * Null for the last loader in the chain; destroy also clears it.
     */
    private AdLoader nextLoader;

    public AdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adListener, AdContainer adContainer, String positionId) {
        this.logTag = getClass().getSimpleName();
        this.context = context;
        this.adSource = adSource;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adContainer = adContainer;
        this.positionId = positionId;
        // Without a position item, adType and soundMode stay 0.
        if (positionConfigItem != null) {
            adType = positionConfigItem.getAdPositionType();
            soundMode = positionConfigItem.getSoundMode();
        }
        // A null adSource gives a null source id rather than a failure.
        adStatBean.setSourceId(adSource != null ? adSource.getSourceType() : null);
        adStatBean.setPlacementId(positionId);
        adStatBean.setAdPositionType(adType);
    }

    //==================== load ==========================

    /**
     * Starts the load: the network request answers through the listener.
     */
    public void load() {
        // Clearing both lets the same loader be loaded again after an earlier failure.
        finished = false;
        loadError = null;
        LogUtils.logd(logTag, "load " + positionId);
        try {
            startRequest();
        } catch (RuntimeException e) {
            // a request the network code cannot even build (e.g. a non-numeric placement id) is a failed load
            notifyLoadFailed(String.valueOf(e.getMessage()));
            finishLoad();
        }
    }

    /**
     * First step of a load; bidding loaders run their auction here before {@link #loadAd()}.
     */
    protected void startRequest() {
        loadAd();
    }

    /**
     * The network request.
     */
    protected abstract void loadAd();

    /**
     * Records why the load failed; {@link #finishLoad()} then ends it.
     */
    protected void notifyLoadFailed(String msg) {
        loadError = msg;
        LogUtils.loge(logTag, "load failed " + positionId + " " + msg);
    }

    protected void notifyLoadFailed(int code, String msg) {
        // Example: code -100 with the message "timeout" is stored as "-100-timeout".
        notifyLoadFailed(code + "-" + msg);
    }

    /**
     * Tells the listener the show failed, with the reason when it takes reward callbacks.
     */
    protected void notifyShowFailed(int code, String msg) {
        // A null listener matches neither branch, so no one is told.
        if (adListener instanceof RewardAdCallback) {
            ((RewardAdCallback) adListener).onAdShowFailed(new ErrorInfo(code, msg));
        } else if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    /**
     * Ends a failed load: on the main thread, after the failure message of the same call, the next loader takes
     * over, or the listener hears the failure.
     */
    protected void finishLoad() {
        // Only the first call per load acts; a second failure report, or a call after destroy,
        // does nothing.
        if (finished) {
            return;
        }
        finished = true;
        // loadError is read when the posted block runs, not here, so a message recorded just after
        // this call is still the one reported.
        ThreadUtils.runInUIThread(() -> {
            if (nextLoader != null) {
                // The next loader starts its own load and, if it fails too, passes on in the same
                // way.
                nextLoader.load();
            } else if (adListener != null) {
                adListener.onAdFailed(loadError);
            }
        }, true);
    }

    /**
     * The loader that takes over when this one fails.
     */
    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    //==================== price ==========================

    /**
     * The ad's price in yuan per thousand shows.
     */
    public double getEcpm() {
        return adStatBean.getAdEcpm();
    }

    protected void reportPrice(double ecpm) {
        adStatBean.setAdEcpm(ecpm);
    }

    //==================== show ==========================

    /**
     * Shows the loaded ad; the app information of the ad goes into the statistics first.
     */
    public void show(Activity activity) {
        // Metadata is bound first, so statistics sent while showing carry the app details.
        bindAdMetadata();
        showAd(activity);
    }

    protected abstract void showAd(Activity activity);

    /**
     * Whether the app renders the ad from its material (a native-ad model in {@link #adView}).
     */
    protected boolean isNativeRender() {
        return adView != null;
    }

    /**
     * Shows the loaded native ad in the container through the card template ({@link #wrapResponseParams} may swap it).
     */
    protected void showNativeAd(Activity activity) {
        ViewGroup container = adContainer != null ? adContainer.getContainerView() : null;
        // Without a native model or a container, nothing is shown and only an error is logged.
        if (!isNativeRender() || container == null) {
            LogUtils.loge(logTag, "nothing to show " + positionId);
            return;
        }
        // Falls back to the loader's own context when no Activity is given.
        AdConfig renderer = wrapResponseParams(newNativeTemplate(activity != null ? activity : context, container));
        // The template's view is added to the container before the ad is bound into it.
        container.addView(renderer.getContainer());
        renderer.bindData(adView);
    }

    /**
     * The card template {@link #showNativeAd} shows the native ad in.
     */
    protected AdConfig newNativeTemplate(Context context, ViewGroup container) {
        return new InteractionAdView(context, container);
    }

    /**
     * Records why a show failed; the loader then tells the listener.
     */
    protected void reportShowFailed(String msg) {
        LogUtils.loge(logTag, "show failed " + positionId + " " + msg);
    }

    /**
     * Fills the app information of the ad (name, developer, package, title, description) into {@link #adStatBean},
     * usually from {@link #getAdInfo()}.
     */
    protected void bindAdMetadata() {
    }

    /**
     * The network's raw ad object or JSON that {@link #bindAdMetadata()} reads.
     */
    protected Object getAdInfo() throws Throwable {
        return null;
    }

    /**
     * Lets the loader swap or wrap the renderer of its native ad.
     */
    protected AdConfig wrapResponseParams(AdConfig renderer) {
        return renderer;
    }

    /**
     * Lets the loader wrap the parameters of its network request.
     */
    protected AdRequestParams wrapRequestParams(AdRequestParams params) {
        return params;
    }

    public void destroy() {
        // Marks the load finished, so a late failure neither starts the next loader nor tells the
        // listener.
        finished = true;
        nextLoader = null;
        adView = null;
    }

    protected void resume() {
    }

    //==================== bidding ==========================

    /**
     * Tells the loader the auction result: it won when {@code winner} is itself.
     */
    public void notifyBiddingResult(AdLoader winner) {
        // The winner is compared by identity; a null winner counts as a loss.
        if (winner == this) {
            onLoaderCompleted(winner);
        } else {
            reportBiddingFail(winner);
        }
    }

    /**
     * This loader won the auction.
     */
    protected void onLoaderCompleted(AdLoader winner) {
    }

    /**
     * Another loader won the auction.
     */
    protected void reportBiddingFail(AdLoader winner) {
        LogUtils.logd(logTag, "bidding lost " + positionId);
    }

    //==================== description ==========================

    public AdSource getAdSource() {
        return adSource;
    }

    /**
     * The kind of the position, as {@link #adType}.
     */
    public int getSourceTypeCode() {
        return adType;
    }

    public String getUnitId() {
        return positionId;
    }

    /**
     * The app's user id, for the networks' server-side reward checks.
     */
    protected String getUserId() {
        return AdCoreHelper.getParams().getUserId();
    }

    /**
     * What the network hands back to the SDK's server with its reward check: the product, this placement and,
     * with {@code withUser}, the app's user id.
     */
    protected String buildExtraInfo(boolean withUser) {
        // Example with withUser: {"prdId":…,"positionId":"123","userId":…}. org.json drops a key
        // whose value is null, so a null placement id leaves positionId out.
        JSONObject extra = new JSONObject();
        try {
            extra.put("prdId", AdCoreHelper.getAppId());
            extra.put("positionId", positionId);
            if (withUser) {
                extra.put("userId", getUserId());
            }
        } catch (JSONException e) {
            // A JSONException is only logged; the object built so far is still returned.
            LogUtils.loge(logTag, "extra info " + e);
        }
        return extra.toString();
    }

    protected AdSourceType getAdSourceType() {
        // Resolved from the capability flags below; AdSourceTypeResolver fixes their precedence.
        return AdSourceTypeResolver.resolve(this);
    }

    /**
     * The flags default to a plain loader without video, bidding or cache; subclasses override the
     * ones they support.
     */
    public boolean isSupported() {
        return true;
    }

    public boolean isReflectionSupported() {
        return false;
    }

    protected boolean isBiddingSupported() {
        return false;
    }

    protected boolean isCacheSupported() {
        return false;
    }

    public boolean isVideoAd() {
        return false;
    }

    protected boolean isRewardVideo() {
        return false;
    }

    protected boolean isFullScreenVideo() {
        return false;
    }

    public boolean isInteractionSupported() {
        return false;
    }

    public boolean isActivityAvailable() {
        return false;
    }
}
