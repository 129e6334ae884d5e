/*
 * Sends a server-to-server bidding request encoded as protobuf and hands the parsed response or
 * the error to the caller's listener. A single shared instance is created on the first getInstance
 * call. requestBidding puts the SDK token and one position id into the request, then posts it to a
 * URL built from the third host and two decoded path parts. On success the response is logged in
 * JSON form before onSuccess is called; on failure onFail receives the error's message.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.utils.ProtobufUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.kuaishoucore.bidding.pb.KuaiShouS2SBiddingBean;

public class KuaiShouBiddingNet extends BaseNetController {

    public static KuaiShouBiddingNet getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: INSTANCE is built only when getInstance first touches this class, and
     * JVM class initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final KuaiShouBiddingNet INSTANCE = new KuaiShouBiddingNet();
    }

    protected KuaiShouBiddingNet() {
        super(AdCoreHelper.getApplication());
    }

    @Override
    protected String getHost() {
        return NetSeverUtils.getHost3();
    }

    @Override
    protected String getFunName(){
        return StringDecoder.decode("");
    }

    /**
     * posId must parse as a long, otherwise NumberFormatException is thrown before any request is
     * sent.
     */
    public final void requestBidding(String sdkToken, String posId, final ICommonRequestListener<KuaiShouS2SBiddingBean.Resp> l) {
        ProtobufNetRequest.ProtobufBuilder<KuaiShouS2SBiddingBean.Resp> builder = ProtobufNetRequest
                .requestBuilder(mContext, KuaiShouS2SBiddingBean.Resp.getDefaultInstance());
        KuaiShouS2SBiddingBean.Req reqBody = KuaiShouS2SBiddingBean.Req.newBuilder()
                .setSdkToken(ProtobufUtils.toNonNullString(sdkToken))
                .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                        .setPosId(Long.parseLong(posId)).build())
                .build();

        builder.RequestProtobuf(reqBody)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHost3(), StringDecoder.decode(""), StringDecoder.decode("")))
                .Method(Request.Method.POST)
                .Success(new Response.Listener<KuaiShouS2SBiddingBean.Resp>() {
                    @Override
                    public void onResponse(KuaiShouS2SBiddingBean.Resp response) {
                       KuaiShouBiddingNet.onResponse(l, response);
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        KuaiShouBiddingNet.onError(l, error);
                    }
                }).build()
                .request();
    }

    private static void onError(ICommonRequestListener l, VolleyError error) {
        l.onFail(error.getMessage());
    }

    private static void onResponse(ICommonRequestListener l, KuaiShouS2SBiddingBean.Resp response) {
        // The response is converted to JSON text only for the log line; the listener gets the
        // protobuf object itself.
        String respStr = StringDecoder.decode("") + JsonFormat.printToString(response);
        LogUtils.logi(StringDecoder.decode(""), respStr);
        l.onSuccess(response);
    }
}
