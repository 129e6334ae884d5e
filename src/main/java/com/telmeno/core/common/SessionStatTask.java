/*
 * Runnable that reports one app_session event to StatisticsReporter, carrying the duration and
 * daily count given at construction, so it can be queued on any executor.
 */
package com.telmeno.core.common;

import com.telmeno.core.StatisticsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报一次停留时长和当天打开次数。
 */
public class SessionStatTask implements Runnable {

    private final long durationMs;
    private final int dailyCount;

    public SessionStatTask(long durationMs, int dailyCount) {
        this.durationMs = durationMs;
        this.dailyCount = dailyCount;
    }

    @Override
    public void run() {
        JSONObject event = new JSONObject();
        try {
            event.put("duration", durationMs);
            // A failed put is only printed, and the event is still sent with whatever was filled
            // in.
            event.put("daily_count", dailyCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsReporter.sendEvent("app_session", event);
    }
}
