/*
 * Watches apps whose ad was clicked but that are not installed yet, and reports an install
 * statistic once the package appears on the device. add stores a click record in a map keyed by
 * package name; that map is restored from MMKV when the singleton is built. Only one background
 * HandlerThread runs checkPending, which drops expired records, reports and drops installed ones,
 * and saves the map. It reschedules itself every 60 seconds while records remain. Every method
 * that touches the map is synchronized on the singleton, so the caller's thread and the worker
 * thread do not edit the map at once.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.MmkvFactory;
import unnamed.StringDecoder;

public class InstallTracker {
    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_BACKUP = StringDecoder.decode("");
    private static final String KEY_CACHE = StringDecoder.decode("");

    /**
     * A second click for the same package replaces the earlier record.
     */
    private final Map<String, ClickRecord> pendingApps = new HashMap<>();
    private final MMKV storage = MmkvFactory.openMmkv(StringDecoder.decode(""));
    /**
     * Created lazily by schedule and reused afterwards.
     */
    private DelayedWorker worker;

    /**
     * Runs its single task on its own looper; each new schedule cancels any post still pending.
     */
    private static class DelayedWorker extends HandlerThread {
        private final Runnable task;
        private Handler handler;

        public DelayedWorker(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        /**
         * start must run before getLooper, which blocks until the thread's looper exists.
         */
        private void startWorker() {
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void scheduleTask(long delay) {
            // Clearing all callbacks keeps at most one check queued, so scheduleTask(0) replaces a
            // pending 60-second retry.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delay);
        }
    }

    private InstallTracker() {
        // An empty or missing stored string leaves the map empty, and a null parse result is
        // ignored.
        String cached = storage.decodeString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(cached)) {
            Map<String, ClickRecord> saved = GsonUtils.fromJson(cached,
                    new TypeToken<Map<String, ClickRecord>>() {}.getType());
            if (saved != null) {
                pendingApps.putAll(saved);
            }
        }
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, so the instance is built
     * lazily and once.
     */
    private static class Holder {
        private static final InstallTracker INSTANCE = new InstallTracker();
    }

    public static InstallTracker getInstance() {
        return Holder.INSTANCE;
    }

    private synchronized void track(InstallTaskInfo info) {
        ClickRecord clickRecord = new ClickRecord();
        String pkg = info.getPackageName();
        // A package that is already installed at click time is neither tracked nor reported.
        if (AppUtils.isAppInstalled(pkg)) {
            LogUtils.logi(TAG, pkg + StringDecoder.decode(""));
            return;
        }
        clickRecord.setAdPackageName(pkg);
        clickRecord.setClickTime(info.getClickTime());
        // A null payload means the install is later dropped without any report.
        clickRecord.setPayload(info.data == null ? null : GsonUtils.toJson(info.data));
        pendingApps.put(pkg, clickRecord);
        schedule();
    }

    private synchronized void checkPending() {
        if (pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        LogUtils.logi(TAG, StringDecoder.decode(""));
        if (AdCoreHelper.isDebug()) {
            LogUtils.logi(TAG, StringDecoder.decode("") + pendingApps);
        }
        // Keys to remove are collected first, because removing from the map while iterating its
        // key set would throw ConcurrentModificationException.
        Iterator<String> iter = pendingApps.keySet().iterator();
        ArrayList<String> checked = new ArrayList<>();
        while (iter.hasNext()) {
            String pkg = iter.next();
            // Expiry is checked before install, so an expired record is dropped with no report
            // even if the app is present.
            if (pendingApps.get(pkg).isExpired()) {
                LogUtils.logi(TAG, pkg + StringDecoder.decode(""));
                checked.add(pkg);
                continue;
            }
            if (AppUtils.isAppInstalled(pkg)) {
                LogUtils.logi(TAG, pkg + StringDecoder.decode(""));
                String payloadJson = pendingApps.get(pkg).getPayload();
                if (payloadJson != null) {
                    StatisticsAdBean adData = GsonUtils.fromJson(payloadJson, StatisticsAdBean.class);
                    adData.setInstall(true);
                    StatisticsReporter.reportAdReward(adData);
                }
                checked.add(pkg);
            } else {
                LogUtils.logi(TAG, pkg + StringDecoder.decode(""));
            }
        }
        for (String item : checked) {
            pendingApps.remove(item);
        }
        // The save runs on a shared executor; persist is synchronized, so it waits until this pass
        // releases the lock.
        saveAsync();
        if (!pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // 60000 ms, one minute, until the next check of the remaining packages.
            worker.scheduleTask(60000);
        } else {
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }
    }
    private synchronized void persist() {
        storage.encode(KEY_CACHE, GsonUtils.toJson(pendingApps));
    }

    private synchronized void schedule() {
        if (worker == null) {
            worker = new DelayedWorker(() -> checkPending());
            worker.startWorker();
        }
        // Runs a check right away whenever there is something to look for.
        if (!pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            worker.scheduleTask(0);
        }
    }

    private void saveAsync() {
        CommonCachedExecutors.getInstance().execute(() -> persist());
    }

    /**
     * Restarts checking for records restored from storage, for example after the app comes back.
     */
    public void resume() {
        // The same enable flag gates both entry points, so a disabled tracker neither adds records
        // nor checks them.
        if (!AdCoreHelper.getInstance().isInstallTrackingEnabled()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        if (pendingApps.isEmpty()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        schedule();
    }

    public void add(InstallTaskInfo info) {
        if (!AdCoreHelper.getInstance().isInstallTrackingEnabled()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            return;
        }
        if (info != null) {
            track(info);
        }
    }
}
