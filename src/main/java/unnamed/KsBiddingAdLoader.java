/*
 * Base loader for KsAdSDK ad positions that can take part in server-to-server bidding.
 * startRequest either loads without bidding, or gets a bid token from the SDK's load manager and
 * sends it with the position id through KuaiShouBiddingNet. The first returned bid then becomes
 * onBiddingSuccess, and anything else becomes a failure posted to the UI thread. The rebuilt bid
 * response is stored as JSON in bidToken and attached to each KsScene that buildScene makes
 * afterwards, which passes the bid back to the SDK. reportWin and reportLoss fill price and source
 * placeholders in the stored notice urls and send them as GET requests whose results are only
 * logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.BiddingAdLoader;
import com.telmeno.core.adcore.core.AdConfigHolder;
import com.telmeno.core.adcore.core.AdContainer;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>快手竞价基类</p>
 */
public abstract class KsBiddingAdLoader extends BiddingAdLoader {

    public KsBiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, AdConfigHolder configHolder, AdContainer container, String positionId) {
        super(context, adSource, positionConfigItem, configHolder, container, positionId);
    }

    /**
     * Success and failure callbacks for the win and loss notice requests; each of the four only
     * logs.
     */
    private void onWinReported(String b) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onWinFail(VolleyError error) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLossReported(String b) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLossFail(VolleyError error) {
        LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Returns null when the SDK's load manager is unavailable; otherwise asks it for a token for
     * this position's scene, which includes any bidToken already stored.
     */
    private String getBidToken() {
        if(KsAdSDK.getLoadManager() == null) {
            return null;
        }
        return KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
    }

    /**
     * Network callbacks can arrive off the main thread, so the failure is handed to the UI thread
     * before any state is touched.
     */
    private void notifyBidFailure(String ncode, String message) {
        // 切换到主线程处理竞价失败
        ThreadUtils.runInUIThread(() -> {
            handleBidFailure(ncode, message);
        });
    }

    /**
     * 加载出错统一处理
     */
    private void handleBidFailure(String ncode, String message) {

        // If finished is already set, the failure is ignored; otherwise finishLoad runs first, and
        // the code and message are then joined into one error string.
        if(finished) {
            return;
        }
        finishLoad();
        String errorStr = ncode +  StringDecoder.decode("") + message;
        notifyLoadFailed(errorStr);
        reportWin();
    }

    @Override
    protected void bindAdMetadata() {
        AdInfo data;
        try {
            // getAdInfo's result is cast to the SDK's AdInfo; a failing call or cast is caught,
            // logged and ends the method, and so does a null result.
            data = (AdInfo) getAdInfo();
            if(data == null) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
            return;
        }

        if(data.adBaseInfo!= null) {
            // An ad with a non-empty app name records the app, developer and package names;
            // otherwise the product name is used as the app name.
            if(!TextUtils.isEmpty(data.adBaseInfo.appName)) {
                adStatBean.setAdAppName(data.adBaseInfo.appName);
                adStatBean.setAdAppDeveloperName(data.adBaseInfo.corporationName);
                adStatBean.setAdAppPackageName(data.adBaseInfo.appPackageName);
            } else {
                adStatBean.setAdAppName(data.adBaseInfo.productName);
            }
            adStatBean.setAdDesc(data.adBaseInfo.adDescription);
        }
    }

    @Override
    public boolean isBiddingSupported() {
        return isS2SBidding();
    }

    @Override
    protected void reportWin() {

        // Nothing is sent when no win url was stored.
        if(winReportUrl != null) {
            String channel = winnerLoader.getAdSource().getSourceType();
            // biddingSource is 1 when the winning loader's source type matches the first compared
            // type and 2 for any other type; only source 2 gets a platform-specific amount.
            int biddingSource = 1;
            if(channel.equals(StringDecoder.decode(""))){
                biddingSource = 1;
            } else {
                biddingSource = 2;
            }
            String amount = StringDecoder.decode("");
            if(biddingSource == 2) {
                // 先按平台类型的哈希值分派，再比较具体的平台类型
                int platformIndex = -1;
                // Switching on hashCode and then confirming with equals maps three source types to
                // indexes 0 to 2; an unmatched type, or a hash match that fails equals, keeps -1
                // and takes the default amount.
                switch (channel.hashCode()) {
                    case 67034:
                        if (channel.equals(StringDecoder.decode(""))) {
                            platformIndex = 0;
                        }
                        break;
                    case 70423:
                        if (channel.equals(StringDecoder.decode(""))) {
                            platformIndex = 1;
                        }
                        break;
                    case 93498907:
                        if (channel.equals(StringDecoder.decode(""))) {
                            platformIndex = 2;
                        }
                        break;
                }
                switch (platformIndex) {
                    case 0:
                        amount = StringDecoder.decode("");
                        break;
                    case 1:
                        amount = StringDecoder.decode("");
                        break;
                    case 2:
                        amount = StringDecoder.decode("");
                        break;
                    default:
                        amount = StringDecoder.decode("");
                }
            }

            // Three placeholders in the stored url are filled with the win price, biddingSource
            // and amount; String.replace swaps every occurrence of each one.
            String winUrl = winReportUrl.replace(StringDecoder.decode(""), String.valueOf(winReportPrice))
                    .replace(StringDecoder.decode(""), String.valueOf(biddingSource))
                    .replace(StringDecoder.decode(""), amount);
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + winReportUrl);
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + winUrl);
            GETNetRequest noticeRequest = GETNetRequest.requestBuilder(AdCoreHelper.getContext())
                    .Url(winUrl)
                    .Success(this::onWinReported)
                    .Fail(this::onWinFail).build();

            noticeRequest.request();
        }

    }

    @Override
    protected void reportLoss() {
        if(lossReportUrl != null) {
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + getLossPrice());
            // The loss url gets the loss price and lossReportValue in place of its two
            // placeholders.
            String lossUrl = lossReportUrl.replace(StringDecoder.decode(""), String.valueOf(getLossPrice())).replace(StringDecoder.decode(""), String.valueOf(lossReportValue));
            LogUtils.logd(logTag + StringDecoder.decode(""), StringDecoder.decode("") + lossUrl);
            GETNetRequest noticeRequest = GETNetRequest.requestBuilder(AdCoreHelper.getContext())
                    .Url(lossUrl)
                    .Success(this::onLossReported)
                    .Fail(this::onLossFail).build();
            noticeRequest.request();
        }
    }

    @Override
    protected void startRequest() {
        if(isS2SBidding()) {
            String token = getBidToken();
            // A missing token is reported as failure code 504, and no network request is made.
            if (TextUtils.isEmpty(token)) {
                notifyBidFailure(String.valueOf(504), StringDecoder.decode(""));
            } else {

                KuaiShouBiddingNet.getInstance().requestBidding(token, positionId, new ICommonRequestListener<KuaiShouS2SBiddingBean.Resp>() {
                    @Override
                    public void onSuccess(KuaiShouS2SBiddingBean.Resp data) {
                        KuaiShouS2SBiddingBean.KsOriginResponse response = data.getKsOriginResponse();
                        List<KuaiShouS2SBiddingBean.AdBids> adbids = response.getAdBidsList();
                        // Only the first bid is used; an empty list skips straight to the failure
                        // code below.
                        if (!adbids.isEmpty()) {
                            KuaiShouS2SBiddingBean.AdBids adbid = adbids.get(0);
                            if (!TextUtils.isEmpty(String.valueOf(adbid.getBidEcpm()))) {
                                String winUrl = adbid.getWinNoticeUrl();
                                // The bid's ecpm is the win price; it fills the win url's
                                // placeholder and is also written back as the bid ecpm in the
                                // rebuilt response.
                                long winPrice = adbid.getEcpm();

                                if (!TextUtils.isEmpty(winUrl)) {
                                    winUrl = winUrl.replace(StringDecoder.decode(""), String.valueOf(winPrice));
                                }
                                try {
                                    // The protobuf response is rebuilt with bid 0 replaced and
                                    // printed as JSON into bidToken, which buildScene later passes
                                    // on through setBidResponse; any exception here falls through
                                    // to the failure branch.
                                    KuaiShouS2SBiddingBean.KsOriginResponse ksUpdatedResponse = response.toBuilder().setAdBids(0, response.getAdBids(0).toBuilder().setBidEcpm(winPrice).setWinNoticeUrl(winUrl).build()).build();
                                    bidToken = JsonFormat.printToString(ksUpdatedResponse);

                                    // The price is the ecpm divided by 100; for example, an ecpm
                                    // of 1250 gives 12.5.
                                    Double price = adbid.getEcpm() / 100.;
                                    onBiddingSuccess(bidToken, price, winUrl, adbid.getLossNoticeUrl());
                                    // Returning here keeps the failure handling below from running
                                    // after a success.
                                    return;
                                } catch (Exception e) {
                                    // 出现错误走默认分支
                                }
                            }
                        }

                        // The code defaults to 504, but any result other than 1 becomes the code
                        // itself; for example, a result of 7 gives "7".
                        String errCode = String.valueOf(504);
                        if (response.getResult() != 1L) {
                            errCode = String.valueOf(response.getResult());
                        }

                        String errMsg = StringDecoder.decode("");
                        // The server's error message, when present, is appended to the base
                        // message.
                        if (!TextUtils.isEmpty(response.getErrorMsg())) {
                            errMsg = errMsg + StringDecoder.decode("") + response.getErrorMsg();
                        }

                        notifyBidFailure(errCode, errMsg);
                    }

                    @Override
                    public void onFail(String message) {
                        // Transport failures also use code 504, with the listener's message.
                        notifyBidFailure(String.valueOf(504), message);
                    }
                });
            }
        } else {
            // Positions without server-to-server bidding skip the token and bid request entirely.
            loadWithoutBidding();
        }
    }


    protected void runIfSdkReady(Runnable run) {
        // Without the SDK's load manager, the load is finished and failed instead of running the
        // task.
        if (KsAdSDK.getLoadManager() == null) {
            finishLoad();
            notifyLoadFailed(StringDecoder.decode(""));
        } else {
            run.run();
        }
    }

    protected KsScene.Builder buildScene() {
        // Long.parseLong throws NumberFormatException if positionId is not a decimal number.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));

        // The user id and the app package name go into the scene's reward callback extra data.
        HashMap<String, String> extraData = new HashMap<>();
        String userId = getUserId();
        extraData.put(StringDecoder.decode(""), userId);
        String packageName = getAppPackageName();
        extraData.put(StringDecoder.decode(""), packageName);
        builder.rewardCallbackExtraData(extraData);

        // A bid response is attached only when bidToken is non-empty, so scenes built before a
        // winning bid carry none.
        if(!TextUtils.isEmpty(bidToken)) {
            builder.setBidResponse(bidToken);
        }
        return builder;
    }

    private String getAppPackageName() {
        return context.getPackageName();
    }

    /**
     * Copies the looked-up entry from the SDK's extra map into the stat bean as the placement
     * request id; a null map or a missing entry changes nothing.
     */
    protected void setRequestId(Map<String, Object> extra){
        if(extra != null) {
            Object bidSessionLog = extra.get(StringDecoder.decode(""));
            if (bidSessionLog != null) {
                adStatBean.setPlacementRequestId(bidSessionLog.toString());
            }
        }
    }

}
