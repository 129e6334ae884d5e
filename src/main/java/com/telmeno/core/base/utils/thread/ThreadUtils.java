/*
 * Posts runnables to the main thread and to one shared background HandlerThread, with lazily
 * created handlers held in static fields. The work handler backs only the delayed post and its
 * removal, while immediate background runs go to CommonCachedExecutors, so
 * removeFromGlobalWorkThread does not reach those. The removal methods do nothing until the
 * matching handler exists.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import unnamed.StringDecoder;

@SuppressWarnings("unused")
public class ThreadUtils {
    private static Handler uiHandler;
    private static Handler workHandler;
    private static HandlerThread workThread;

    public static void removeFromGlobalWorkThread(Runnable runnable) {
        if (null != runnable && null != workHandler) {
            workHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Runs through CommonCachedExecutors, not through workHandler.
     */
    public static void runInGlobalWorkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        CommonCachedExecutors.runInThread(runnable);
    }

    private static synchronized void initUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        initWorkHandler();
        workHandler.postDelayed(runnable, delay);
    }

    /**
     * Double-checked creation: the check outside the lock skips locking once the handler is ready,
     * and the check inside stops two callers from each starting a thread. The thread is started
     * before its looper is read, because getLooper returns null for a thread that has not started.
     */
    private static void initWorkHandler() {
        if (workHandler != null) {
            return;
        }
        synchronized (ThreadUtils.class) {
            if (workHandler != null) {
                return;
            }
            workThread = new HandlerThread(StringDecoder.decode(""));
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    public static void removeFromUiThread(Runnable runnable) {
        if (null != runnable && null != uiHandler) {
            uiHandler.removeCallbacks(runnable);
        }
    }

    /**
     * With postIfNecessary false, a caller already on the main thread runs the task inline; in
     * every other case the task is queued, even when the caller is on the main thread.
     */
    public static void runInUIThread(Runnable runnable, boolean postIfNecessary) {
        if (runnable == null) {
            return;
        }
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        if ((Looper.myLooper() == Looper.getMainLooper()) && !postIfNecessary) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        initUiHandler();
        uiHandler.postDelayed(runnable, delay);
    }

    /**
     * Always posts, never runs inline.
     */
    public static void runInUIThread(Runnable r) {
        runInUIThread(r, true);
    }
}
