/*
 * Sends statistics out two ways. Named events go to StatCacheManager for caching, while callback
 * URLs are requested at once with GET.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONObject;

/**
 * 打点的出口：事件交给统计缓存，回调地址直接请求。
 */
public class EventSender {

    private static final String TAG = "EventSender";

    private final Context context;

    public EventSender(Context context) {
        // Keeps the application context so the sender never holds an activity.
        this.context = context.getApplicationContext();
    }

    public void send(String eventName, JSONObject data) {
        StatCacheManager.getInstance(context).record(eventName, data);
    }

    public void sendUrl(String url) {
        // Only failures are logged; the response is ignored and nothing is retried.
        GETNetRequest.requestBuilder(context)
                .Url(url)
                .Fail(error -> LogUtils.logw(TAG, "callback failed: " + error.getMessage()))
                .build().request();
    }
}
