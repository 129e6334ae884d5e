/*
 * Wraps events in a fixed envelope and posts batches of them as one JSON array to the statistics
 * host. The URL joins the host, the service name and PATH. StatRecorderImpl calls toEvent when
 * recording and upload when flushing.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.android.volley.Request;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.net.NetRequest;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把打点批量发给 SDK 的统计服务。
 */
public class StatUploader {

    private static final String TAG = "StatUploader";
    private static final String PATH = "/stat/upload";

    private final Context context;

    public StatUploader(Context context) {
        this.context = context;
    }

    public static JSONObject toEvent(String eventName, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            // org.json drops the key when data is null, so such events carry no properties field.
            event.put("properties", data);
            // The time is taken when the event is wrapped, which is when it is recorded, not when
            // it is sent.
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }

    public void upload(JSONArray events) {
        NetRequest.requestBuilder(context)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getHostXmsensors(), IServerFunName.COMMERCE_SHENCE_SERVICE, PATH))
                .JsonArray(events)
                .Success(response -> LogUtils.logd(TAG, "uploaded " + events.length()))
                .Fail(error -> LogUtils.logw(TAG, "upload failed: " + error.getMessage()))
                .Method(Request.Method.POST)
                .build().request();
    }
}
