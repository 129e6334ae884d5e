/*
 * Gets a device token from the FMAgent SDK and hands it to callers, waiting a bounded time when it
 * is not ready yet. init registers an SDK callback and starts the SDK on a worker thread. The
 * callback stores source 0 in primaryResult, and the synchronous onEvent call after init stores
 * source 1 in secondaryResult. getDeviceId answers at once from those results or from a stored
 * token under seven days old; otherwise it queues the callback and schedules flushPending after
 * the stored timeout. The queue is drained by whichever runs first, notifyCallbacks with a
 * non-empty token or the timer. The notified flag lets only one of them drain each batch.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.deviceActivate.controller.BlackPkgNetController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.SettingsStore;
import unnamed.StringDecoder;

public class DeviceIdProvider {

    public static final String TAG = StringDecoder.decode("");
    /**
     * Preferred over secondaryResult by cachedDeviceId whenever both are set.
     */
    public static Pair<String, Integer> primaryResult;
    public static Pair<String, Integer> secondaryResult;
    private static String deviceId;
    /**
     * Reset by init. Every elapsed time reported here is measured from it.
     */
    public static long startTime = SystemClock.elapsedRealtime();

    public static void reportDuration(long time) {
        LogUtils.logi(TAG, StringDecoder.decode("") + time);
        // The stored value is what getDeviceId later reads as its wait before flushing queued
        // callbacks.
        SettingsStore.setTimeout(time);
    }

    public static void init(Context context) {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        startTime = SystemClock.elapsedRealtime();
        TDOption option = new FMAgent.Builder()
                .production(true)
                .disableInstallPackageList()
                .disableSensor()
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String blackBox) {
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + blackBox);
                        primaryResult = new Pair<>(blackBox, 0);
                        notifyCallbacks(blackBox, 0, startTime);
                        // Only non-empty tokens are stored, so an empty result does not reach
                        // SettingsStore.
                        if (!TextUtils.isEmpty(blackBox)) SettingsStore.setToken(blackBox);
                        new BlackPkgNetController(context).request(blackBox, null, null);
                    }
                })
                .build();
        // SDK init and the first onEvent call run off the caller's thread; init itself returns
        // right away.
        ThreadUtils.runInGlobalWorkThread(() -> initFmAgent(context, option));
        LogUtils.logi(TAG, StringDecoder.decode(""));
    }

    private static void initFmAgent(Context context, TDOption option) {
        FMAgent.init(context, option);
        String blackBox = FMAgent.onEvent(context);
        LogUtils.logi(TAG, StringDecoder.decode("") + blackBox);
        secondaryResult = new Pair<>(blackBox, 1);
        notifyCallbacks(blackBox, 1, startTime);
    }

    public interface Callback {
        void onResult(String deviceId);
    }

    private static final List<Callback> pendingCallbacks = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean notified = new AtomicBoolean(false);

    public static void getDeviceId(Callback callback) {
        LogUtils.logi(TAG, StringDecoder.decode("") + callback);
        if (callback == null) {
            return;
        }
        String dv = cachedDeviceId();

        if (TextUtils.isEmpty(dv)) {
            long tokenTime = SettingsStore.getTime();
            // A stored token is reused only if its stored time is within 7 days, which is
            // 604800000 ms.
            if (System.currentTimeMillis() - tokenTime < TimeUnit.DAYS.toMillis(7)) {
                dv = SettingsStore.getToken();
                LogUtils.logi(TAG, StringDecoder.decode("") + dv);
            } else {
                LogUtils.logi(TAG, StringDecoder.decode(""));
            }
        }
        long timeout = SettingsStore.getTimeout();
        LogUtils.logi(TAG, StringDecoder.decode("") + timeout);
        // The callback waits only when no token is known and the timeout is non-zero. With a
        // timeout of 0 it is answered at once, possibly with an empty string.
        if (TextUtils.isEmpty(dv) && timeout != 0) {
            // a new waiter: the batch it joins has not been told yet
            notified.set(false);
            pendingCallbacks.add(callback);
            // Every waiter schedules its own flush. A flush that finds the list empty or the flag
            // already set does nothing.
            ThreadUtils.runInGlobalWorkThreadDelay(() -> flushPending(), timeout);
        } else {
            deviceId = dv;
            callback.onResult(dv);
            EventReporter.reportFlagAndValues(false, -1, SystemClock.elapsedRealtime() - startTime);
            LogUtils.logi(TAG, StringDecoder.decode("") + dv);
        }
    }

    private static String cachedDeviceId() {
        // Each call reports a hit event with the source and the elapsed ms. It returns an empty
        // string when neither result exists.
        if (primaryResult != null) {
            EventReporter.reportFlagAndValues(true, primaryResult.second, SystemClock.elapsedRealtime() - startTime);
            return primaryResult.first;
        } else if (secondaryResult != null) {
            EventReporter.reportFlagAndValues(true, secondaryResult.second, SystemClock.elapsedRealtime() - startTime);
            return secondaryResult.first;
        }
        return "";
    }

    private static void notifyCallbacks(String deviceId, int source, long startTime) {
        if (!TextUtils.isEmpty(deviceId)) {
            // compareAndSet lets only one caller drain the pending batch.
            if (pendingCallbacks.size() > 0 && notified.compareAndSet(false, true)) {
                DeviceIdProvider.deviceId = deviceId;
                for (Callback callback : pendingCallbacks) {
                    // Removing before calling means a callback runs only for the caller that
                    // removed it. Iterating the copy-on-write list while removing from it is
                    // allowed.
                    if (pendingCallbacks.remove(callback)) callback.onResult(deviceId);
                }
                EventReporter.reportFlagAndValues(false, -1, SystemClock.elapsedRealtime() - startTime);
                LogUtils.logi(TAG, StringDecoder.decode("") + deviceId + StringDecoder.decode("") + source);
            }
            // The reward report is posted for every non-empty token, even when nobody is waiting.
            new RewardReportController(AdCoreHelper.getContext()).postData(deviceId, source);
        }
        EventReporter.reportValues(false, SystemClock.elapsedRealtime() - startTime, source);
    }

    private static void flushPending() {
        if (pendingCallbacks.size() >= 1 && notified.compareAndSet(false, true)) {
            // This can hand waiters an empty string if no SDK result arrived before the timeout.
            final String dv = cachedDeviceId();
            deviceId = dv;
            LogUtils.logi(TAG, StringDecoder.decode("") + dv + StringDecoder.decode("") + pendingCallbacks.size());
            for (Callback callback : pendingCallbacks) {
                if (pendingCallbacks.remove(callback)) callback.onResult(dv);
            }
            EventReporter.reportFlagAndValues(false, -1, SystemClock.elapsedRealtime() - startTime);
        }
    }
}
