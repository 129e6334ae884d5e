/*
 * Sends the account-binding request: bindWx puts the device id, agent mobile, open id and union id
 * into a JSON body and POSTs it to a fixed path. The caller's listeners receive the response or
 * the error, and the URL is built on the new commerce host, with the function name supplied by
 * getFunName.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Description : 微信绑定网络请求
 */
public class WxBindNetController extends BaseNetController {

    private static final String bindWxPath = StringDecoder.decode("");

    protected WxBindNetController(Context context) {
        super(context);
    }


    public void bindWx(String deviceId, String agentMobile, String openId, String unionId,
                       Response.Listener<JSONObject> success, Response.ErrorListener error) {
        JSONObject param = new JSONObject();
        // A failed put is only printed, and the request still goes out with whatever fields were
        // set.
        try {
            param.put(StringDecoder.decode(""), deviceId);
            param.put(StringDecoder.decode(""), agentMobile);
            param.put(StringDecoder.decode(""), openId);
            param.put(StringDecoder.decode(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder()
                .Url(getUrl(bindWxPath))
                .Json(param)
                .Success(success)
                .Fail(error)
                .Method(Request.Method.POST)
                .build().request();
    }


    @Override
    protected String getUrl(String path, String funName) {
        // Builds the URL from the new commerce host, the request path and the function name.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), path, funName);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
