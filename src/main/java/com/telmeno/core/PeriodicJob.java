/*
 * A singleton run on each heartbeat; execute flushes the cached statistics through
 * StatCacheManager, using AdCoreHelper's context.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.statistics.cache.StatCacheManager;

/**
 * 心跳时执行的任务：把缓存的打点统一上报。
 */
public class PeriodicJob {

    private static final PeriodicJob INSTANCE = new PeriodicJob();

    public static PeriodicJob getInstance() {
        return INSTANCE;
    }

    public void execute() {
        StatCacheManager.getInstance(AdCoreHelper.getContext()).flush();
    }
}
