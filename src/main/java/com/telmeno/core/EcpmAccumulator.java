/*
 * Keeps a running total of ad eCPM in USD and derives an ARPU figure from it. Both are persisted
 * to MMKV, so the totals survive restarts. fetchPrice passes the loader's eCPM to loadEcpm, which
 * skips users whose attribution time is more than a day old. It then asks ArpuTracker to convert
 * the value and does the accumulating inside that conversion callback. accumulate updates the
 * figures under the write lock, reports the ARPU to the callback when it changed, and saves a JSON
 * snapshot.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class EcpmAccumulator implements PriceSource {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Guards the count, both totals and the snapshot write. Only the write lock is taken.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private static final String CACHE_KEY = StringDecoder.decode("");
    private final MMKV storage = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    private int showCount = 0;
    private BigDecimal accumulatedEcpm;
    private BigDecimal lastArpu;

    /**
     * Restores count and totals from the saved snapshot. Values that are missing after loading
     * fall back to zero.
     */
    public EcpmAccumulator() {
        String json = storage.decodeString(CACHE_KEY, null);
        if (!TextUtils.isEmpty(json)) {
            Snapshot snapshot = JSON.parseObject(json, Snapshot.class);
            if (snapshot != null) {
                showCount = snapshot.showCount;
                accumulatedEcpm = new BigDecimal(snapshot.accumulativeEcpm);
                lastArpu = new BigDecimal(snapshot.accumulativeArpu);
            }
        }
        if (accumulatedEcpm == null) accumulatedEcpm = new BigDecimal(0);
        if (lastArpu == null) lastArpu = new BigDecimal(0);
    }

    private void loadEcpm(String adSource, double ecpm, PriceCallback callback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long attributionTime = userService.getUserAttributionTime();
            // 86400000 ms is 24 hours after the user's attribution time.
            if (System.currentTimeMillis() - attributionTime > 86400000) {
                LogUtils.logd(TAG, StringDecoder.decode(""));
                return;
            }
        }
        ArpuTracker.getInstance().convertAndNotify(ecpm, usd -> accumulate(adSource, userService, callback, usd));
    }

    private void accumulate(String adSource, IUserService userService, PriceCallback callback, BigDecimal usd) {
        lock.writeLock().lock();
        try {
            LogUtils.logd(TAG, StringDecoder.decode("") + adSource);
            LogUtils.logd(TAG, StringDecoder.decode("") + usd);
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulatedEcpm.toString());
            LogUtils.logd(TAG, StringDecoder.decode("") + lastArpu.toString());
            showCount++;
            accumulatedEcpm = accumulatedEcpm.add(usd);
            LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
            LogUtils.logd(TAG, StringDecoder.decode("") + accumulatedEcpm.toString());
            // ARPU is the total × 100 / 1000, that is a tenth of it, rounded up to 3 decimals. A
            // total of 12.3456 gives 1.23456, which becomes 1.235.
            BigDecimal arpu = accumulatedEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            LogUtils.logd(TAG, StringDecoder.decode("") + arpu.toString());
            if (userService != null) {
                long attributionTime = userService.getUserAttributionTime();
                if (System.currentTimeMillis() - attributionTime > 86400000) {
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                } else if (arpu.compareTo(lastArpu) != 0) {
                    LogUtils.logd(TAG, StringDecoder.decode(""));
                    if (callback != null) callback.onResult(arpu.toString());
                }
            }
            LogUtils.logd(TAG, StringDecoder.decode(""));
            // lastArpu is updated even when the new value was not reported.
            lastArpu = arpu;
            String json = Snapshot.toJson(showCount, accumulatedEcpm.toString(), lastArpu.toString());
            storage.encode(CACHE_KEY, json);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void fetchPrice(AdLoader loader, PriceCallback callback) {
        loadEcpm(loader.getAdSource().getSourceType(), loader.getEcpm(), callback);
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public int getPriority() {
        return 10029;
    }

    /**
     * The JSONField names are the keys in the saved data; renaming them stops older snapshots from
     * loading.
     */
    private static class Snapshot {
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        public static String toJson(int showCount, String accumulativeEcpm, String accumulativeArpu) {
            Snapshot snapshot = new Snapshot();
            snapshot.showCount = showCount;
            snapshot.accumulativeEcpm = accumulativeEcpm;
            snapshot.accumulativeArpu = accumulativeArpu;
            return JSON.toJSONString(snapshot);
        }
    }
}
