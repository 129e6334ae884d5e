/*
 * Keeps one process-wide map of statistics values keyed by name; initValueMap creates it once, and
 * until then the field reads null.
 */
package com.telmeno.core.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * Configured statistics values, looked up by key name.
 */
public class StatisticsValues {

    public static Map<String, String> valueMap;

    public static synchronized void initValueMap() {
        if (valueMap == null) {
            valueMap = new HashMap<>();
        }
    }
}
