package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.ad.loader.AdSourceTypeResolver;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.ad.loader.config.AdConfigManager;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.gdtcore.GDTSource;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base loader for GDT reward-video ads. It picks one of three request paths: server-to-server
 * (S2S) bidding when adType is 5 and bidType is 1, client-side bidding, or a plain load. It
 * reports wins and losses by GET requests to server-supplied URLs whose placeholders it fills in.
 * It builds the RewardVideoAD with a sound setting and server-side verification options.
 * Subclasses supply the client-side win and loss notices.
 */
public abstract class GdtRewardVideoBaseLoader extends BiddingAdLoader {
    /**
     * Tokens that are replaced in the win and loss report URLs: the price, the winner's source
     * type and the action type, in that order.
     */
    private static final String PLACEHOLDER_INT_VALUE = StringDecoder.decode("");
    private static final String PLACEHOLDER_STRING_VALUE = StringDecoder.decode("");
    private static final String PLACEHOLDER_ACTION_TYPE = StringDecoder.decode("");

    /**
     * Set once in the constructor; when it stays null, isActivityAvailable reports false.
     */
    protected Activity activity;
    /** the network answered with an ad */
    protected boolean loaded;
    /**
     * Read once, when the loader is built; the value 1 selects the S2S mode in isS2SBidding,
     * reportWin, reportTrackingEvent and startRequest.
     */
    protected final int bidType = AdConfigManager.getInstance().getBidType();

    public GdtRewardVideoBaseLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder adConfigHolder, AdContainer adContainer, String positionId) {
        super(context, adSource, positionConfigItem, adConfigHolder, adContainer, positionId);
        // The activity behind the given context is preferred; the top activity is used only when
        // the context yields none.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    /**
     * Called from onLoaderCompleted, and only for client-side bidding.
     */
    protected abstract void sendWinNotification();

    /**
     * Called from reportBiddingFail with an id picked from the winner's source type and the price
     * from getLossPrice.
     */
    protected abstract void sendLossNotification(String adnId, int price);

    /**
     * For adType 5 in S2S mode, only a cached bid price is reported. For adType 5 in other modes,
     * statusCode is divided by 100 (1250 gives 12.5), and -1 reports nothing. For other ad types,
     * statusMsg is parsed as a double, and text that does not parse reports nothing.
     */
    protected void notifyBidResult(int statusCode, String statusMsg) {
        if (adType == 5) {
            if (bidType == 1) {
                if (cachedPrice != null) {
                    reportPrice(cachedPrice);
                }
            } else if (statusCode != -1) {
                reportPrice(statusCode / 100d);
            }
        } else {
            try {
                reportPrice(Double.valueOf(statusMsg));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void reportBiddingFail(AdLoader loader) {
        super.reportBiddingFail(loader);
        // In S2S mode the loss goes out through reportLoss and reportTrackingEvent instead, so
        // this notice is limited to client-side bidding.
        if (isBiddingSupported() && !isS2SBidding()) {
            sendLossNotification(StringDecoder.decode(loader.getAdSource().getSourceType().equals(StringDecoder.decode("")) ? "" : ""), getLossPrice());
        }
    }

    @Override
    protected void onLoaderCompleted(AdLoader loader) {
        super.onLoaderCompleted(loader);
        // The same split as in reportBiddingFail: the win notice here applies only outside S2S
        // mode.
        if (isBiddingSupported() && !isS2SBidding()) {
            sendWinNotification();
        }
    }

    @Override
    protected void bindAdMetadata() {
        // Copies five fields from the SDK's ad info into adStatBean. Three come from the top-level
        // object, and two from a nested object stored as a JSON string. Because the copy happens
        // in finally, a partial result is kept: if parsing the nested string throws, the first
        // three fields still reach adStatBean and the last two read as null.
        JSONObject adInfo = null;
        try {
            Object object = getAdInfo();
            // A null info returns at once; finally still runs, but adInfo is null, so adStatBean
            // is left untouched.
            if (object == null) {
                return;
            }
            JSONObject jsonObject;
            // Info of any type other than JSONObject throws ClassCastException here, which the
            // catch logs.
            jsonObject = (JSONObject) object;
            adInfo = new JSONObject();
            adInfo.put(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode(""), null));
            adInfo.put(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode(""), null));
            adInfo.put(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode(""), null));
            // A missing nested key falls back to a default text that is parsed the same way; text
            // that is not valid JSON jumps to the catch.
            JSONObject appInfo = new JSONObject(jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            adInfo.put(StringDecoder.decode(""), appInfo.optString(StringDecoder.decode(""), null));
            adInfo.put(StringDecoder.decode(""), appInfo.optString(StringDecoder.decode(""), null));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
        } finally {
            if (adInfo != null) {
                adStatBean.setAdAppName(adInfo.optString(StringDecoder.decode(""), null));
                adStatBean.setAdAppDeveloperName(adInfo.optString(StringDecoder.decode(""), null));
                adStatBean.setAdAppPackageName(adInfo.optString(StringDecoder.decode(""), null));
                adStatBean.setAdDesc(adInfo.optString(StringDecoder.decode(""), null));
                adStatBean.setAdTitle(adInfo.optString(StringDecoder.decode(""), null));
            }
        }
    }

    public String getAppId() {
        // Requires the ad source to be a GDTSource; any other source throws ClassCastException.
        return ((GDTSource)getAdSource()).getAppId();
    }

    @Override
    protected boolean isS2SBidding() {
        // Depends only on bidType, while startRequest also requires adType 5 before it takes the
        // S2S path.
        return bidType == 1;
    }

    @Override
    public boolean isActivityAvailable() {
        return activity != null;
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeResolver.resolve(this);
    }

    @Override
    protected AdRequestParams wrapRequestParams(AdRequestParams params) {
        return new GdtAdRequestParams(params);
    }

    @Override
    protected AdConfig wrapResponseParams(AdConfig renderer) {
        return new GdtAdResponseParams(renderer);
    }

    @Override
    protected void reportLoss() {
        // The winner is identified by the MD5 of its source type, the price comes from
        // getLossPrice, and the action type is 1; winnerLoader must be set.
        reportTrackingEvent(Md5Utils.MD5Encode(winnerLoader.getAdSource().getSourceType()), getLossPrice(), 1);
    }

    @Override
    protected void reportWin() {
        // Sent only in S2S mode for adType 5, when the bid response supplied a win URL. A
        // winReportPrice of 0 removes the price token. The filled URL is written back to
        // winReportUrl, so a later call finds no token left to replace. The outcome is only
        // logged.
        if (winReportUrl != null && adType == 5 && bidType == 1) {
            winReportUrl = winReportUrl.replace(PLACEHOLDER_INT_VALUE, winReportPrice == 0 ? "" : String.valueOf(winReportPrice));
            GETNetRequest redirectRequest = GETNetRequest.requestBuilder(AdCoreHelper.getApplication()).Url(winReportUrl).Success(response -> onResponseLoaded((String) response)).Fail(error -> onRequestError((VolleyError) error)).build();
            redirectRequest.request();
        }
    }

    @Override
    protected void startRequest() {
        // Only adType 5 with bidType 1 takes the S2S path; every other combination loads without
        // bidding.
        if (adType == 5) {
            if (bidType == 1) {
                // 启动SDK的竞价请求
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                if (TextUtils.isEmpty(buyerId)) {
                    // 处理buyerID为空的错误情况
                    notifyLoadFailed(StringDecoder.decode(""));
                    finishLoad();
                    return;
                }
                // Both callbacks move to the UI thread through ThreadUtils before they read
                // finished or change loader state.
                GdtS2SBiddingRequester.getInstance().requestBid(getAppId(), positionId, buyerId, new ICommonRequestListener<GDTS2SBiddingBean.Resp>() {
                    private void handleBidResponse(GDTS2SBiddingBean.Resp response) {
                        // A load that has already ended ignores a late response.
                        if (finished) {
                            return;
                        }
                        String token = response.getToken();
                        List<GDTS2SBiddingBean.SeatBid> seatBidList = response.getSeatbidList();
                        // Only the first seat and its first bid are used. For example, a price of
                        // 850 becomes 8.5 and is passed with the token and the bid's win and loss
                        // URLs; the return skips the failure path.
                        if (!seatBidList.isEmpty()) {
                            GDTS2SBiddingBean.SeatBid seatBid = seatBidList.get(0);
                            List<GDTS2SBiddingBean.Bid> bidList = seatBid.getBidList();
                            if (!bidList.isEmpty()) {
                                GDTS2SBiddingBean.Bid bid = bidList.get(0);
                                String price = String.valueOf(bid.getPrice());
                                if (price != null) {
                                    try {
                                        double bidPrice = bid.getPrice() / 100D;
                                        onBiddingSuccess(token, bidPrice, bid.getNurl(), bid.getLurl());
                                        return;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        //竞价失败 上报
                        String failReason = String.valueOf(504);
                        // The reason defaults to 504 when the response has no nbr. A present nbr
                        // replaces the reason, and each known code appends its own text to
                        // failMsg; an unknown code keeps the base message.
                        String failMsg = StringDecoder.decode("");
                        if (!TextUtils.isEmpty(response.getNbr())) {
                            failReason = response.getNbr();
                            if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            } else if (StringDecoder.decode("").equals(failReason)) {
                                failMsg += StringDecoder.decode("");
                            }
                        }
                        reportBidFailure(failReason, failMsg);
                    }

                    // Shared by the no-bid path and onFail, so every bid failure ends on the UI
                    // thread.
                    private void reportBidFailure(String failReason, String failMsg) {
                        ThreadUtils.runInUIThread(() -> onBidFailure(failReason, failMsg));
                    }

                    private void onBidFailure(String failReason, String failMsg) {
                        if (finished) {
                            return;
                        }
                        // The load is marked finished before the failure is announced, so a second
                        // failure or late response returns at the finished check. The tracking
                        // event has no winner, a price of 0 and action type 4, and it is sent only
                        // if a loss URL is set.
                        finishLoad();
                        // 竞价失败，调用客户端的错误回调
                        notifyLoadFailed(failReason + StringDecoder.decode("") + failMsg);
                        reportTrackingEvent("", 0, 4);
                    }

                    @Override
                    public void onSuccess(GDTS2SBiddingBean.Resp response) {
                        ThreadUtils.runInUIThread(() -> handleBidResponse(response));
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        // A transport failure uses the same 504 reason, with the requester's
                        // message.
                        reportBidFailure(String.valueOf(504), errorMessage);
                    }
                });

            } else {
                // Clears any token and price left from an earlier S2S bid before loading without
                // one.
                bidToken = null;
                cachedPrice = null;
                loadWithoutBidding();
            }
        } else {
            bidToken = null;
            cachedPrice = null;
            loadWithoutBidding();
        }
    }

    /**
     * Builds the ad with one of four constructors, chosen by whether a mainUrl is given and
     * whether a sound setting applies. It then attaches server-side verification with the user id
     * and getCustomData.
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener listener, String mainUrl) {
        RewardVideoAD rewardVideoAD;
        // 0 leaves the SDK default
        Boolean videoSoundEnable = null;
        // soundMode 1 gives false, and any other non-zero value gives true.
        if (soundMode != 0) {
            videoSoundEnable = soundMode != 1;
        }
        if (TextUtils.isEmpty(mainUrl)) {
            if (videoSoundEnable == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, videoSoundEnable.booleanValue());
            }
        } else {
            if (videoSoundEnable != null) {
                rewardVideoAD = new RewardVideoAD(context, posId, listener, videoSoundEnable.booleanValue(), mainUrl);
            } else {
                // With a mainUrl and no sound setting, the constructor that takes a URL is given
                // true for sound.
                rewardVideoAD = new RewardVideoAD(context, posId, listener, true, mainUrl);
            }
        }
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(getCustomData())
                .build();
        rewardVideoAD.setServerSideVerificationOptions(options);
        return rewardVideoAD;
    }

    /**
     * The data the GDT server passes on to the app's server with a reward: the placement and the position kind.
     */
    protected String getCustomData() {
        // For example, positionId "p1" with adType 5 gives "p1|5".
        return positionId + "|" + adType;
    }

    /**
     * Shows the loaded native ad ({@link #adView}) in the container through the GDT card template, which
     * {@link #wrapResponseParams} may fill or swap.
     */
    protected void attachToActivity(Activity activity) {
        showNativeAd(activity);
    }

    @Override
    protected AdConfig newNativeTemplate(Context context, ViewGroup container) {
        // The native template handed to the base class is a NativeAdView built over the given
        // container.
        return new NativeAdView(context, container);
    }

    public boolean supportsSkip() {
        // Fixed to false here; subclasses may override it.
        return false;
    }

    protected boolean isAutoPlayable() {
        return false;
    }

    protected void reportTrackingEvent(String winnerSourceType, int winnerPrice, int type) {
        // Sends only in S2S mode for adType 5, and only when the bid response supplied a loss URL.
        if (lossReportUrl == null || (adType != 5 || bidType != 1)) {
            return;
        }
        // A winnerPrice of 0 removes the price token. The result is a local copy, so lossReportUrl
        // keeps its tokens and can be filled again; onBidFailure and reportLoss both go through
        // here.
        String lossUrl = lossReportUrl.replace(PLACEHOLDER_INT_VALUE, winnerPrice == 0 ? "" : String.valueOf(winnerPrice)).replace(PLACEHOLDER_STRING_VALUE,
                winnerSourceType);
        lossUrl = lossUrl.replace(PLACEHOLDER_ACTION_TYPE, String.valueOf(type));
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + lossUrl);
        GETNetRequest redirectRequest = GETNetRequest.requestBuilder(AdCoreHelper.getApplication()).Url(lossUrl).
                Success(response -> onTrackSuccess((String) response)).Fail(error -> onTrackError((VolleyError) error)).build();
        redirectRequest.request();
    }

    /**
     * This and the three callbacks below only log the outcome of the report requests.
     */
    private void onRequestError(VolleyError error) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void onTrackSuccess(String response) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onResponseLoaded(String response) {
        LogUtils.logd(logTag, StringDecoder.decode(""));
    }

    private void onTrackError(VolleyError error) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * The request id is copied only when its value is a String; a null map, a missing key or
     * another type leaves placementRequestId unchanged.
     */
    protected void setRequestIdFromMap(Map<String, Object> map) {
        if (map != null) {
            Object requestId = map.get(StringDecoder.decode(""));
            if (requestId instanceof String) {
                this.adStatBean.setPlacementRequestId((String) requestId);
            }
        }
    }
}
