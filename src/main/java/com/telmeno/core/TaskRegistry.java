/*
 * Caches one PeriodicTask per name in a process-wide singleton. Each task is created on its first
 * request, with a key built from the package name, a separator and the task name.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringDecoder;

public class TaskRegistry {
    private static TaskRegistry instance;
    private static final String separator = StringDecoder.decode("");
    private Context context;
    private HashMap<String, PeriodicTask> cache;

    private TaskRegistry(Context context) {
        this.cache = new HashMap<>();
        Context app = context.getApplicationContext();
        // Falls back to the given context when no application context is available.
        this.context = app != null ? app : context;
    }

    /**
     * Synchronized so that only one registry is created; contexts from later calls are ignored.
     */
    public static synchronized TaskRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new TaskRegistry(context);
        }
        return instance;
    }

    public PeriodicTask getTask(String name) {
        // A null or empty name gets null and adds nothing to the cache.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Locking the cache means concurrent callers asking for the same name receive the same
        // task.
        synchronized (this.cache) {
            PeriodicTask task = this.cache.get(name);
            if (task == null) {
                task = new PeriodicTask(this.context, this.context.getPackageName() + separator + name);
                this.cache.put(name, task);
            }
            return task;
        }
    }
}
