/*
 * Keeps a persisted running count of ad requests and hands each new count to a callback as a
 * string, acting as a PriceSource whose "price" is that count. fetchPrice does nothing, and the
 * counting happens in setCallback. A write lock keeps the increment, the callback and the save in
 * one step. Counting stops once more than a day has passed since the user's attribution time.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AdRequestCounter implements PriceSource {
    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_B = StringDecoder.decode("");
    private static final String KEY_COUNT = StringDecoder.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    /**
     * Loaded from storage when the object is built, and 0 if nothing is stored yet.
     */
    private int count = storage.getInt(StringDecoder.decode(""), 0);

    @Override
    public void fetchPrice(AdLoader adLoader, PriceCallback callback) {
    }

    @Override
    public void setCallback(PriceCallback callback) {
        // 归因超过24小时后不再计数
        IUserService userService = ModuleService.getService(IUserService.class);
        // With no user service registered, the age check is skipped and every call counts.
        if (userService != null) {
            long firstLoginTime = userService.getUserAttributionTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int; a call made 86,400,001 ms
            // after attribution returns without counting or calling back.
            if (System.currentTimeMillis() - firstLoginTime > 24 * 60 * 60 * 1000) {
                LogUtils.logd(TAG, StringDecoder.decode(""));
                return;
            }
        }

        lock.writeLock().lock();
        try {
            count++;
            LogUtils.logd(TAG, StringDecoder.decode("") + count);
            // The callback runs while the lock is held and before the save, so if it throws, the
            // new count stays in memory but is not written.
            callback.onResult(String.valueOf(count));
            storage.encode(KEY_COUNT, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public int getPriority() {
        return 10030;
    }
}
