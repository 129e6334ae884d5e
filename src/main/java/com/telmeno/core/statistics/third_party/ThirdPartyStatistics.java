/*
 * Turns one event into a one-element JSON array with StatUploader.toEvent and uploads it through a
 * new StatUploader on every call.
 */
package com.telmeno.core.statistics.third_party;

import android.content.Context;

import com.telmeno.core.statistics.StatUploader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方统计的上报：单个事件立即发出。
 */
public class ThirdPartyStatistics {

    public void execUpload(Context context, String eventName, JSONObject data) {
        new StatUploader(context).upload(new JSONArray().put(StatUploader.toEvent(eventName, data)));
    }
}
