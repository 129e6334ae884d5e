/*
 * The reporting path calls this for each event, passing the event name and its JSON payload.
 */
package com.telmeno.core.statistics.support;

import org.json.JSONObject;

/**
 * 打点过滤：返回 true 的打点不上报。
 */
public interface StatFilter {

    boolean isFiltered(String eventName, JSONObject json);
}
