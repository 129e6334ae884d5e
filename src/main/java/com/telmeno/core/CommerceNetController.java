/*
 * Sends POST requests to four endpoints on the commerce host, passing the caller's Volley success
 * and error listeners straight through, so results arrive only through those listeners. Each
 * request is assembled with the inherited request builder, and its URL comes from getUrl combining
 * the commerce host, the function name from getFunName and one of the path constants. The two
 * fetch calls send no JSON object, submitInfo sends one object with four fields and submitBatch
 * sends a JSON array.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class CommerceNetController extends BaseNetController {
    private static final String submitInfoPath = StringDecoder.decrypt("");
    private static final String listPath = StringDecoder.decrypt("");
    private static final String configPath = StringDecoder.decrypt("");
    private static final String batchPath = StringDecoder.decrypt("");

    /**
     * Protected, so instances are created from this package or a subclass.
     */
    protected CommerceNetController(Context context) {
        super(context);
    }

    public void fetchInfo(Response.Listener<JSONObject> success, Response.ErrorListener fail) {

        requestBuilder()
                .Url(getUrl(configPath))
                .Json(null)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build().request();

    }

    public void submitInfo(String appId, String second, String third, String fourth,
                           Response.Listener<JSONObject> success, Response.ErrorListener fail) {

        JSONObject inputJson = new JSONObject();
        // A failing put is only printed; the request below is still sent with whatever fields were
        // added.
        try {
            inputJson.put(StringDecoder.decrypt(""), appId);
            inputJson.put(StringDecoder.decrypt(""), second);
            inputJson.put(StringDecoder.decrypt(""), third);
            inputJson.put(StringDecoder.decrypt(""), fourth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder()
                .Url(getUrl(submitInfoPath))
                .Json(inputJson)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build().request();
    }

    /**
     * Each map entry becomes its own two-field object, so a map of 3 entries posts an array of 3
     * objects and an empty map posts an empty array; info must not be null.
     */
    public void submitBatch(Map<String, String> info, Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        JSONArray jsonArr = new JSONArray();
        for (Map.Entry<String, String> entry: info.entrySet()) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder.decrypt(""), entry.getKey());
                json.put(StringDecoder.decrypt(""), entry.getValue());
            }catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is appended even when a put failed, which can leave a partial entry in
            // the array.
            jsonArr.put(json);
        }

        requestBuilder()
                .Url(getUrl(batchPath))
                .JsonArray(jsonArr)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build().request();
    }

    public void fetchList(Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        requestBuilder()
                .Url(getUrl(listPath))
                .Json(null)
                .Success(success)
                .Fail(fail)
                .Method(Request.Method.POST)
                .build().request();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decrypt("");
    }

    @Override
    protected String getUrl(String name) {
        // Uses the commerce host from NetSeverUtils together with getFunName and the given path
        // for every endpoint in this class.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), name);
    }
}
