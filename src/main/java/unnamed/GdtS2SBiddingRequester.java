/*
 * Sends one protobuf POST to the bidding host for each requestBid call and hands the parsed
 * response, or the error message, to the caller's listener. A single eager instance built on the
 * SDK's application context serves all callers. Each request is built from three ids, each passed
 * through toNonNullString first, because protobuf string setters throw on null. On success the
 * response is logged as JSON before the listener hears of it.
 */
package unnamed;

import com.android.volley.Request;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.gdtcore.bidding.pb.GDTS2SBiddingBean;

/**
 * Asks the SDK's bidding server for a GDT server-to-server bid of one placement.
 */
public final class GdtS2SBiddingRequester extends BaseNetController {
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final GdtS2SBiddingRequester INSTANCE = new GdtS2SBiddingRequester();

    public static GdtS2SBiddingRequester getInstance() {
        return INSTANCE;
    }

    private GdtS2SBiddingRequester() {
        super(AdCoreHelper.getContext());
    }

    @Override
    protected String getFunName() {
        return null;
    }

    public void requestBid(String appId, String posId, String buyerId, ICommonRequestListener<GDTS2SBiddingBean.Resp> listener) {
        GDTS2SBiddingBean.Req req = GDTS2SBiddingBean.Req.newBuilder()
                .setAppId(ProtobufUtils.toNonNullString(appId))
                .setPosId(ProtobufUtils.toNonNullString(posId))
                .setBuyerId(ProtobufUtils.toNonNullString(buyerId))
                .build();
        // The default Resp instance serves as the prototype that the reply body is parsed into.
        ProtobufNetRequest.requestBuilder(mContext, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .RequestProtobuf(req)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode("")))
                .Method(Request.Method.POST)
                .Success(resp -> {
                    LogUtils.logi(StringDecoder.decode(""), JsonFormat.printToString(resp));
                    // Runs after the log line. The listener is dereferenced without a check here
                    // and in Fail, so callers must pass one.
                    listener.onSuccess(resp);
                })
                .Fail(error -> listener.onFail(error.getMessage()))
                .build()
                .request();
    }
}
