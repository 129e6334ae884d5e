/*
 * Runs timed tasks on the main thread, keyed by an int id. Each task runs first after a delay and
 * then, optionally, every interval.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.telmeno.core.base.utils.log.LogUtils;

/**
 * 按 id 管理的定时任务：首次延时后执行，可按间隔重复。
 */
public class PeriodicTask {

    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each id to its pending runnable, so cancel can take that runnable off the handler.
     */
    private final SparseArray<Runnable> tasks = new SparseArray<>();

    public PeriodicTask(Context context, String name) {
        this.name = name;
    }

    public interface TickListener {
        void onTick(int count);
    }

    public void schedule(final int id, long initialDelayMs, final long intervalMs, final boolean repeat, final TickListener listener) {
        // A new schedule on an id already in use replaces the earlier task instead of running
        // both.
        cancel(id);
        Runnable task = new Runnable() {
            // Counts the ticks of this schedule; the first run gives 1.
            private int count;

            @Override
            public void run() {
                count++;
                if (repeat) {
                    // The task is reposted before the listener runs, so a listener that calls
                    // cancel(id) stops the next tick. Example: a delay of 1000 ms and an interval
                    // of 500 ms give ticks 1, 2 and 3 at about 1000, 1500 and 2000 ms.
                    handler.postDelayed(this, intervalMs);
                } else {
                    // A one-shot task leaves the map before its listener runs, so the listener may
                    // schedule the same id again.
                    tasks.remove(id);
                }
                listener.onTick(count);
            }
        };
        tasks.put(id, task);
        handler.postDelayed(task, initialDelayMs);
        LogUtils.logd(name, "schedule " + id);
    }

    public void cancel(int id) {
        Runnable task = tasks.get(id);
        if (task != null) {
            handler.removeCallbacks(task);
            tasks.remove(id);
        }
    }
}
