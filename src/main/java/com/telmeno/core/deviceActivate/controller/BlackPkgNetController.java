/*
 * Posts a single black-box token to the commerce SDK service. request puts the token in a
 * one-field JSON body and sends it by POST through the base controller's request builder. It logs
 * the outcome, then forwards it to the optional listeners.
 */
package com.telmeno.core.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Uploads the device's fraud-SDK token ("black box") for device activation.
 */
public class BlackPkgNetController extends BaseNetController {

    public BlackPkgNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        // Names the server service this controller talks to.
        return IServerFunName.COMMERCE_SDK_SERVICE;
    }

    public void request(String blackBox, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        try {
            // A JSON error is only printed, and the request still goes out, possibly with an empty
            // body.
            json.put(StringDecoder.decode(""), blackBox);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBuilder()
                .Url(getUrl(StringDecoder.decode("")))
                .Json(json)
                .Method(Request.Method.POST)
                .Success(response -> {
                    LogUtils.logi(null, "black box uploaded");
                    // Either listener may be null; the log line is written either way.
                    if (listener != null) listener.onResponse(response);
                })
                .Fail(error -> {
                    LogUtils.loge(null, "black box upload failed: " + error.getMessage());
                    if (errorListener != null) errorListener.onErrorResponse(error);
                })
                .build().request();
    }
}
