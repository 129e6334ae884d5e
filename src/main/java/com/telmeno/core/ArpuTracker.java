/*
 * Keeps a per-day running total of ad eCPM values, derives an ARPU figure from it, and persists
 * both to MMKV as JSON so they survive restarts. fetchPrice passes the loader's eCPM through
 * computeAndRecord and convertAndNotify, which wraps it in a BigDecimal and calls back
 * synchronously into recordEcpm. recordEcpm then updates the shared totals under the write lock.
 * It reports the new ARPU string to the PriceCallback only on the day stored under lastDateKey,
 * and only when the value changed. The constructor restores the totals once, when the singleton is
 * created.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

/**
 * Price source with fixed priority 10 whose result is the accumulated ARPU string passed to the
 * listener given to fetchPrice.
 */
public class ArpuTracker implements PriceSource {
    private final static String logTag = StringDecoder.decode("");
    private static final String arpuKey = StringDecoder.decode("");
    /**
     * Holds the date string written by the first isFirstToday call; nothing here overwrites it
     * once set.
     */
    private static final String lastDateKey = StringDecoder.decode("");
    private static final String cacheDataKey = StringDecoder.decode("");

    /**
     * Guards showCount, both totals and cacheDay while recordEcpm updates them; only the write
     * lock is ever taken.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once,
     * on the first getInstance call.
     */
    private  static class InstanceHolder {
        private static final ArpuTracker instance = new ArpuTracker();
    }

    /**
     * Shared by isSameDay, isFirstToday and the cacheDay stamp, so all three compare strings in
     * the same format.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());

    /**
     * Formatted date of the last recorded eCPM; empty or null makes isSameDay false and forces a
     * reset of the totals.
     */
    private String cacheDay;
    private BigDecimal accumulativeEcpm;

    /**
     * Last ARPU computed, kept only so the next result can be compared with it.
     */
    private BigDecimal accumulativeArpu;

    private int showCount;

    private final MMKV storage;

    /**
     * Returns false for empty input, so a fresh or never-restored state is treated as a new day.
     */
    private boolean isSameDay(String cacheDay) {
        if (TextUtils.isEmpty(cacheDay)) {
            return false;
        }
        return cacheDay.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * Runs synchronously, because convertAndNotify calls the callback directly on the caller's
     * thread.
     */
    private void computeAndRecord(String adId, double ecpmValue, PriceCallback listener) {
        convertAndNotify(ecpmValue, (decimal) -> recordEcpm(adId, listener, decimal));
    }

    private void recordEcpm(String adId, PriceCallback listener, BigDecimal decimal) {
        lock.writeLock().lock();
        try {
        LogUtils.logd(logTag, StringDecoder.decode("") + adId);
        LogUtils.logd(logTag, StringDecoder.decode("") + decimal);

        // On a date change, or with no cacheDay, the count and both totals restart from zero
        // before the new value is added.
        if (!isSameDay(cacheDay)) {
            showCount = 0;
            accumulativeEcpm = new BigDecimal(0);
            accumulativeArpu = new BigDecimal(0);
        }

        LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
        LogUtils.logd(logTag, StringDecoder.decode("") + accumulativeEcpm.toString());
        LogUtils.logd(logTag, StringDecoder.decode("") + accumulativeArpu.toString());

        showCount++;
        accumulativeEcpm = accumulativeEcpm.add(decimal);

        LogUtils.logd(logTag, StringDecoder.decode("") + showCount);
        LogUtils.logd(logTag, StringDecoder.decode("") + accumulativeEcpm.toString());

            // ARPU is the summed eCPM times 100 over 1000, at three decimals rounded away from
            // zero. For example, a total of 25.5 gives 2550 / 1000 = 2.550, and 1.2345 gives
            // 0.12345, rounded up to 0.124.
            BigDecimal arpu = accumulativeEcpm.multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
        LogUtils.logd(logTag, StringDecoder.decode("") + arpu.toString());

        if (isFirstToday()) {
                LogUtils.logd(logTag, StringDecoder.decode(""));
                // compareTo ignores scale, so 2.55 and 2.550 count as unchanged. Adding an eCPM of
                // 0 therefore never triggers the listener.
                if (arpu.compareTo(accumulativeArpu) != 0) {
                    LogUtils.logd(logTag, StringDecoder.decode(""));
                    if (listener!=null) {
                        listener.onResult(arpu.toString());
                }
            }
        } else {
                LogUtils.logd(logTag, StringDecoder.decode(""));
            }
            LogUtils.logd(logTag, StringDecoder.decode(""));

            // The snapshot is stored after every record, whether or not the listener was called,
            // and cacheDay is stamped with now so later calls that day keep accumulating.
            accumulativeArpu = arpu;
            cacheDay = dateFormat.format(System.currentTimeMillis());
            String json = ArpuData.toJson(showCount, accumulativeEcpm.toString(), accumulativeArpu.toString(), cacheDay);
            storage.putString(cacheDataKey, json);

        } finally {
            lock.writeLock().unlock();
        }
    }

    public interface EcpmCallback {
        void onEcpmComputed(BigDecimal ecpm);
    }

    /**
     * BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than its
     * binary expansion.
     */
    public void convertAndNotify(double ecpm, EcpmCallback callback) {
        callback.onEcpmComputed(BigDecimal.valueOf(ecpm));
    }

    public static ArpuTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * With no stored JSON the count is 0 and both totals fall back to zero; cacheDay stays null,
     * so the first record resets anyway.
     */
    private ArpuTracker() {
        storage = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        showCount = 0;

        String json = storage.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(json)) {
            ArpuData data = JSON.parseObject(json, ArpuData.class);
            if (data!=null) {
                showCount = data.currentAdShowCount;
                accumulativeEcpm = new BigDecimal(data.accumulativeEcpm);
                accumulativeArpu = new BigDecimal(data.accumulativeARPU);
                cacheDay = data.cacheDayArpu;
            }
        }
        if (accumulativeEcpm==null) {
            accumulativeEcpm = new BigDecimal(0);
        }
        if (accumulativeArpu==null) {
            accumulativeArpu = new BigDecimal(0);
        }
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public void setCallback(PriceCallback listener) {
    }

    /**
     * The first call ever stores today and returns true. Later calls return true only while the
     * current date still formats equal to that stored one, so notification is limited to that
     * single day.
     */
    private boolean isFirstToday() {
        String lastDate = storage.getString(lastDateKey, null);
        if (TextUtils.isEmpty(lastDate)) {
            storage.putString(lastDateKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return lastDate.equals(dateFormat.format(System.currentTimeMillis()));
    }

    @Override
    public void fetchPrice(AdLoader loader, PriceCallback listener) {
        // A null loader is ignored and the listener is not called.
        if (loader == null) {
            return;
        }
        computeAndRecord(loader.getUnitId(), loader.getEcpm(), listener);
    }

    /**
     * Totals are stored as strings, so the BigDecimal values are rebuilt without losing precision.
     */
    private static class ArpuData {
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeARPU;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        public static String toJson(int count, String accumulativeEcpm, String accumulativeArpu, String cacheDayArpu) {
            ArpuData data = new ArpuData();
            data.currentAdShowCount = count;
            data.accumulativeEcpm = accumulativeEcpm;
            data.accumulativeARPU = accumulativeArpu;
            data.cacheDayArpu = cacheDayArpu;
            return JSON.toJSONString(data);
        }
    }
}
