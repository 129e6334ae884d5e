/*
 * Sends event reports to a commerce server through the shared base network controller. A single
 * instance, bound to the AdCoreHelper context, is created lazily by a holder class. reportEvent
 * builds a JSON body and resolves the URL through getUrl, which joins the commerce host,
 * getFunName and a path. It then posts the body; success and failure are only logged.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

public class CommerceNetController extends BaseNetController {

    protected CommerceNetController(){
        super(AdCoreHelper.getContext());
    }

    public static CommerceNetController getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * runs the constructor once.
     */
    private static class InstanceHolder{
        private static final CommerceNetController instance = new CommerceNetController();
    }

    public void reportEvent(String eventId, String extraData, String token){
        String url = getUrl(StringDecoder.decode(""));

        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), eventId);

            // extraData is left out when null or empty, while eventId and token are always put.
            if(!TextUtils.isEmpty(extraData)){
                params.put(StringDecoder.decode(""), extraData);
            }
            params.put(StringDecoder.decode(""), token);

            requestBuilder().Url(url)
                    .Json(params)
                    .Success(object -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode(""));
                    }).Fail(e -> {
                        LogUtils.logd(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    })
                    .Method(Request.Method.POST)
                    .build()
                    .request();
        } catch (Exception e) {
            // Failures while building the JSON or request are printed here, and the caller gets no
            // signal.
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrl(String s) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), s);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
