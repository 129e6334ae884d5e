/*
 * Filters statistics events by name alone: isFiltered answers true only for names in the given
 * collection and ignores the JSON payload.
 */
package com.telmeno.core.statistics;

import com.telmeno.core.statistics.support.StatFilter;

import java.util.Collection;

import org.json.JSONObject;

/**
 * 按事件名过滤打点：名单中的事件不进入缓存；名单为 null 时不过滤。
 */
public class CacheCallback implements StatFilter {

    private final Collection<String> filteredEvents;

    public CacheCallback(Collection<String> filteredEvents) {
        this.filteredEvents = filteredEvents;
    }

    @Override
    public boolean isFiltered(String eventName, JSONObject json) {
        return filteredEvents != null && filteredEvents.contains(eventName);
    }
}
