/*
 * Holds one cached thread pool, built when the class loads and shared by every caller for the life
 * of the process.
 */
package com.telmeno.core.base.utils.thread;

import java.util.concurrent.ExecutorService;

import unnamed.ThreadPoolUtils;

/**
 * The SDK's shared cached thread pool.
 */
public class CommonCachedExecutors {

    private static final ExecutorService EXECUTOR = ThreadPoolUtils.newCachedThreadPool("common");

    public static ExecutorService getInstance() {
        return EXECUTOR;
    }

    public static void runInThread(Runnable runnable) {
        // Fire-and-forget: no Future is returned.
        EXECUTOR.execute(runnable);
    }
}
