/*
 * Shared entry point that hands each named event and its properties straight to
 * AdCoreHelper.trackEvent, adding nothing.
 */
package com.telmeno.core.sensorsdata;

import com.telmeno.core.adcore.core.AdCoreHelper;

import org.json.JSONObject;

/**
 * Tracks an analytics (Sensors) event through the SDK's event pipeline.
 */
public class SensorsDataTracker {

    private static final SensorsDataTracker INSTANCE = new SensorsDataTracker();

    public static SensorsDataTracker getInstance() {
        return INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        AdCoreHelper.trackEvent(event, properties);
    }
}
