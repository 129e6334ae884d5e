/*
 * Sends server-to-server bidding requests for CSJ ad slots as protobuf over HTTP POST and hands
 * the decoded response, or the error, to the caller's listener. A single shared instance, bound to
 * the core helper's context, serves all callers. requestBidding builds the request, sends it
 * asynchronously and returns at once. On success the response is logged as JSON and passed to
 * onSuccess; on failure the VolleyError message goes to onFail.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.csjcore.bidding.pb.CSJS2SBiddingBean;

public final class CsjBiddingController extends BaseNetController {
    /**
     * JVM class initialisation runs once, on the first getInstance call, so the instance is
     * created lazily and only once.
     */
    private static class InstanceHolder {
        private  static final CsjBiddingController INSTANCE = new CsjBiddingController();
    }
    public static CsjBiddingController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CsjBiddingController() {
        super(AdCoreHelper.getContext());
    }

    @Override
    protected String getFunName() {
        // The function name is not used to build the URL; requestBidding passes a full URL itself.
        return null;
    }

    private static void handleError(ICommonRequestListener listener, VolleyError volleyError) {
        // Only the error message is passed on, and Throwable.getMessage may be null.
        listener.onFail(volleyError.getMessage());
    }
    private static void handleResponse(ICommonRequestListener listener, CSJS2SBiddingBean.Resp resp) {
        String logMsg = StringDecoder.decode("") + JsonFormat.printToString(resp);
        LogUtils.logi(StringDecoder.decode(""), logMsg);
        listener.onSuccess(resp);
    }

    public final void requestBidding(String token, String positionId, String hashId, ICommonRequestListener<CSJS2SBiddingBean.Resp> listener) {

        CSJS2SBiddingBean.Req req = CSJS2SBiddingBean.Req.newBuilder()
                .setToken(ProtobufUtils.toNonNullString(token))
                .addAdsLots(StringDecoder.decode("") + AdCoreHelper.getAppId() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + hashId)
                .build();
        ProtobufNetRequest request = ProtobufNetRequest.requestBuilder(mContext, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .RequestProtobuf(req)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode("")))
                .Method(com.android.volley.Request.Method.POST)
                .Success(resp -> {
                    handleResponse(listener, resp);
                })
                .Fail(volleyError -> {
                    handleError(listener, volleyError);
                })
                .build();
        // Returns at once; the listener is called later from the request's callbacks.
        request.request();
    }
}
