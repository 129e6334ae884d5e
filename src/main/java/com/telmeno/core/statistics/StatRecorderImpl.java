/*
 * Buffers events in memory and uploads them in batches through StatUploader.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把打点缓存在内存中，flush 时一次上报。
 */
public class StatRecorderImpl implements StatRecorder {

    private final StatUploader uploader;
    /**
     * Guarded by this object's lock, and replaced rather than cleared on each flush.
     */
    private JSONArray pending = new JSONArray();

    public StatRecorderImpl(Context context) {
        this.uploader = new StatUploader(context.getApplicationContext());
    }

    @Override
    public synchronized void record(String eventName, JSONObject json) {
        pending.put(StatUploader.toEvent(eventName, json));
    }

    @Override
    public void flush() {
        JSONArray events;
        // The batch is swapped out under the lock and uploaded outside it, so record never waits
        // on the network, and events recorded meanwhile go into the new array.
        synchronized (this) {
            if (pending.length() == 0) {
                return;
            }
            events = pending;
            pending = new JSONArray();
        }
        uploader.upload(events);
    }
}
