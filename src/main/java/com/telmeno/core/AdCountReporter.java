/*
 * Counts ads with source type code 6 or 4 as they pass through fetchPrice. Each count raises a
 * running total, hands it to the caller's callback as a string and writes it to an MMKV store. The
 * total starts from the value read from that store when the instance is created. The increment,
 * callback and write all happen under one write lock, and getPriority reports 5.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AdCountReporter implements PriceSource {
    private static final String TAG = StringDecoder.decrypt("");
    private static final String KEY_PREFIX = StringDecoder.decrypt("");
    private static final String keyCount = StringDecoder.decrypt("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decrypt(""));
    /**
     * Read once at construction; if nothing is stored, the count starts at 0.
     */
    private int count = store.getInt(StringDecoder.decrypt(""), 0);

    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public void fetchPrice(AdLoader ad, PriceCallback callback) {
        if (ad == null)
            return;
        int type = ad.getSourceTypeCode();
        // Only these two codes are counted; any other ad leaves the count, callback and store
        // untouched.
        if (type == 6 || type == 4) {
            lock.writeLock().lock();
            try {
                count++;
                String unitId = ad.getUnitId();
                LogUtils.logd(TAG, StringDecoder.decrypt("") + unitId);
                LogUtils.logd(TAG, StringDecoder.decrypt("") +count);
                // The callback runs while the write lock is held, so another thread's fetchPrice
                // waits until this value is stored.
                callback.onResult(String.valueOf(count));
                store.encode(keyCount, count);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
