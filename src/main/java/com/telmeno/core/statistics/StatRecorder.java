/*
 * Two-step contract: record may be called many times before each flush.
 */
package com.telmeno.core.statistics;

import org.json.JSONObject;

/**
 * 打点记录：先记下，flush 时统一上报。
 */
public interface StatRecorder {

    void record(String eventName, JSONObject json);

    void flush();
}
