/*
 * Limits shows within a sliding window of showLimit seconds, using two kinds of entries:
 * timestamps of confirmed events and pending keys, per package and activity, still awaiting a
 * follow-up event. onPackageChanged records a pending key, and onPackageEvent turns a matching
 * pending key into a timestamp. checkBlocked drops entries older than the window and returns 6
 * once both counts together reach maxCount, otherwise 0. Nothing is active until setLimit receives
 * two positive values.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.StringDecoder;

public class ShowFrequencyLimiter implements InstallEventListener {
    private int  showLimit = 0;
    private int maxCount = 0;
    private Map<String, Long> pendingKeys = new HashMap<>();
    private LinkedList<Long> timestamps = new LinkedList<>();

    private boolean enabled = false;

    /**
     * The same package and activity give the same key, so a repeated onPackageChanged overwrites
     * the time instead of adding a second pending entry.
     */
    private String buildKey(String pkg, String activity) {
        return pkg + StringDecoder.decrypt("") + activity;
    }

    /** Whether a time taken from elapsedRealtime lies outside the window. */
    private boolean isOutsideWindow(long ts) {
        // showLimit 以秒为单位
        return SystemClock.elapsedRealtime() - ts >= (showLimit * 1000);
    }

    private void removeExpired() {
        Long ts = timestamps.peekFirst();
        // Timestamps are appended in elapsedRealtime order, so the sweep stops at the first one
        // still inside the window; with showLimit 60, an entry 60000 ms old is already removed.
        while (null != ts) {
            if (isOutsideWindow(ts)) {
                timestamps.poll();
                ts = timestamps.peekFirst();
            } else {
                break;
            }
        }
        // a show whose follow-up event never came stops counting after the same window
        pendingKeys.values().removeIf(this::isOutsideWindow);
    }

    @Override
    public void onPackageChanged(String pkgName, String activityName, String action) {
        if (!enabled)
            return;
        if (! StringDecoder.decrypt("").equals(action))
            return;
        pendingKeys.put(buildKey(pkgName, activityName), SystemClock.elapsedRealtime());
    }

    @Override
    public void onPackageEvent(String pkgName, String activityName, String action, int type, String pendingId) {
        if (!enabled)
            return;
        if (! StringDecoder.decrypt("").equals(action))
            return;
        String pendingKey = buildKey(pkgName, activityName);
        // Only an event matching an earlier pending key is counted; an unmatched event is ignored.
        if (pendingKeys.remove(pendingKey) != null) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public int checkBlocked(String pkgName, String action, String activityName, boolean isNestedDisplay, boolean intercepted) {
        if (!enabled)
            return 0;
        if (! StringDecoder.decrypt("").equals(action))
            return 0;
        // Nested displays are never blocked and skip the expiry sweep.
        if (isNestedDisplay)
            return 0;
        removeExpired();
        // Pending keys count too, so with maxCount 3, two timestamps and one pending key already
        // block.
        int count = timestamps.size() + pendingKeys.size();
        StringBuffer sb = new StringBuffer(StringDecoder.decrypt(""));
        sb.append(pkgName).append(StringDecoder.decrypt(""))
                .append(timestamps.size()).append(StringDecoder.decrypt(""))
                .append(StringDecoder.decrypt("")).append(pendingKeys.size()).append(StringDecoder.decrypt(""));
        if (count >= maxCount) {
            sb.append(StringDecoder.decrypt(""));
            ModuleDispatcher.getInstance().logInfo(StringDecoder.decrypt(""), sb.toString());
            return 6;
        }
        ModuleDispatcher.getInstance().logInfo(StringDecoder.decrypt(""), sb.toString());
        return 0;
    }

    public void setLimit(int limit, int max) {
        this.showLimit = limit;
        this.maxCount = max;
        // Zero or negative for either value disables every callback; stored timestamps and keys
        // are kept rather than cleared.
        enabled = limit > 0 && max > 0;
        ModuleDispatcher.getInstance().logInfo(StringDecoder.decrypt(""), StringDecoder.decrypt("")
                + limit + StringDecoder.decrypt("") + max + StringDecoder.decrypt("") + StringDecoder.decrypt(enabled ? "" : "") + StringDecoder.decrypt(""));
    }
}
