/*
 * Obtains the device OAID, caches it in shared preferences and releases callers waiting for it.
 * getOaid is the entry point. With a cached value it hands that value over at once and starts one
 * background refresh. After a persisted retry flag it marks status 4 and refreshes in the
 * background. While a foreground fetch is in flight it queues the callback; otherwise it starts a
 * foreground fetch. fetchOaid uses MiitHelper when the core params carry no OAID config and
 * OaidFetcher otherwise. Background results only update the stored value, while foreground results
 * are reported through reportResult and, on success, passed to saveOaid. lastRequestTime and
 * waitingReady are static and shared with the running fetch callbacks.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.CoreParams;
import com.telmeno.core.base.utils.MiitHelper;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.deviceActivate.DeviceActivateManager;
import com.telmeno.core.sensorsdata.SensorsDataTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.StringDecoder;

public class OaidManager {
    /**
     * Volatile, so the double-checked locking in getInstance never sees a half-built instance.
     */
    private static volatile OaidManager instance;
    /**
     * Loaded from prefs at construction and replaced only by a successful background refresh.
     */
    private String cachedOaid;
    /**
     * Persisted flag set after a reported error 500 while the network was up. Nothing in this
     * class clears it, so later getOaid calls without a cached value take the background path.
     */
    private boolean pendingRetry;
    /**
     * In memory only: limits startFetchOnce to one background fetch per instance.
     */
    private boolean oaidRequested = false;
    private SharePrefenceUtils prefs;
    /**
     * Persisted, so the tracking event in reportResult is sent at most once per preference store.
     */
    private boolean reported;
    /**
     * Copy-on-write lets saveOaid iterate a snapshot while removing entries. remove succeeds for
     * one caller only, so each queued callback runs once.
     */
    private static final List<Runnable> waitingReady = new CopyOnWriteArrayList<>();
    public OaidManager(Context ctx) {
        prefs = new SharePrefenceUtils(ctx, StringDecoder.decode(""));
        cachedOaid = prefs.getString(StringDecoder.decode(""));
        reported = prefs.getBoolean(StringDecoder.decode(""), false);
        pendingRetry = prefs.getBoolean(StringDecoder.decode(""), false);
    }
    /**
     * The context is used only for the first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static OaidManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(ctx);
                }
            }
        }
        return instance;
    }

    private void fetchOaid(final Context ctx, final boolean backgroundRetry, Runnable onOaidReady) {
        final CoreParams params = AdCoreHelper.getParams();
        // isOaidDisabled always returns false, so the choice rests on missing params or an empty
        // OAID config.
        if (isOaidDisabled() || params == null ||TextUtils.isEmpty(params.getOaidConfig())) {
            String manufacturer = Build.MANUFACTURER;
            manufacturer = manufacturer == null? StringDecoder.decode("") : manufacturer.trim();
            // For two specific manufacturers no fetch is attempted. A foreground call reports code
            // 1008611 and sets status 4, while a background call just returns.
            if(StringDecoder.decode("").equalsIgnoreCase(manufacturer) || StringDecoder.decode("").equalsIgnoreCase(manufacturer)){
                if (!backgroundRetry) {
                    reportResult(ctx, 1008611, "");
                    DeviceActivateManager.getInstance().setOaidStatus(4);
                }
                return;
            }
            MiitHelper helper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnError(int errorcode) {
                    // Errors from background refreshes are dropped, so only a foreground failure
                    // reports and sets status 4.
                    if (!backgroundRetry) {
                        reportResult(ctx, errorcode, "");
                        DeviceActivateManager.getInstance().setOaidStatus(4);
                    }
                }
                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    if (backgroundRetry) {
                        // background refresh: only store the new value
                        AdCoreHelper.setOaid(oaid);
                        cachedOaid = oaid;
                        prefs.putString(StringDecoder.decode(""), oaid);
                    } else {
                        reportResult(ctx, 200, oaid);
                        saveOaid(oaid, onOaidReady);
                    }

                }
            });
            helper.getDeviceIds(ctx);
        } else {
            OaidFetcher oaidFetcher = new OaidFetcher(new OaidFetcher.OaidCallback() {
                @Override
                public void OnError(int errorcode) {
                    if (!backgroundRetry) {
                        reportResult(ctx, errorcode, "");
                        DeviceActivateManager.getInstance().setOaidStatus(4);
                    }
                }

                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    if (backgroundRetry) {
                        // background refresh: only store the new value
                        AdCoreHelper.setOaid(oaid);
                        cachedOaid = oaid;
                        prefs.putString(StringDecoder.decode(""), oaid);
                    } else {
                        reportResult(ctx, 200, oaid);
                        saveOaid(oaid, onOaidReady);
                    }

                }
            });
            // params is non-null here, since the first branch catches a null value.
            oaidFetcher.init(ctx, params.getOaidConfig());
        }
    }

    private void reportResult(Context ctx, int errorcode, String oaid) {
        // Elapsed time of the foreground fetch, e.g. 5000 − 4200 = 800 ms.
        long delta = SystemClock.elapsedRealtime() - lastRequestTime;
        String msg = StringDecoder.decode("") + delta + StringDecoder.decode("") + errorcode + StringDecoder.decode("") + oaid;
        LogUtils.logw(StringDecoder.decode(""), msg);
        // Reset before the reported check, so later getOaid calls start a new fetch instead of
        // queueing even when the event was already sent.
        lastRequestTime = -1;
        if (reported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), delta);
            jsonObject.put(StringDecoder.decode(""), errorcode == 200);
            if (errorcode == 200) {
                jsonObject.put(StringDecoder.decode(""), oaid);
            } else {
                String errmsg = StringDecoder.decode("");
                // Known codes get their own message; any other failure keeps the default one.
                switch (errorcode) {
                    case 1008611:
                        errmsg = StringDecoder.decode("");
                        break;
                    case 1008612:
                        errmsg = StringDecoder.decode("");
                        break;
                    case 1008613:
                        errmsg = StringDecoder.decode("");
                        break;
                    case 1008615:
                        errmsg = StringDecoder.decode("");
                        break;
                    case 500:
                        errmsg = StringDecoder.decode("");
                        break;
                }
                jsonObject.put(StringDecoder.decode(""), errmsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), jsonObject);
        prefs.putBoolean(StringDecoder.decode(""), true);
        reported = true;
        // Reached only on the first report, so an error 500 after an earlier report never sets the
        // retry flag.
        if (errorcode == 500) {
            if (Machine.isNetworkOK(ctx)) {
                pendingRetry = true;
                prefs.putBoolean(StringDecoder.decode(""), true);
            }
        }
    }

    /**
     * The OAID is set on AdCoreHelper before any callback runs, so callbacks can read it. The
     * direct callback runs before the queued ones, and persisting plus status 3 come last.
     */
    private void saveOaid(String oaid, Runnable onOaidReady) {
        AdCoreHelper.setOaid(oaid);
        if (onOaidReady != null) {
            onOaidReady.run();
        }
        for (Runnable waiting : waitingReady) {
            // Queued callbacks run only on success; after a failure they stay queued until a later
            // saveOaid.
            if (waitingReady.remove(waiting)) waiting.run();
        }
        prefs.putString(StringDecoder.decode(""), oaid);
        DeviceActivateManager.getInstance().setOaidStatus(3);
    }

    /**
     * −1 means no foreground fetch is in flight; otherwise it holds the elapsedRealtime at which
     * getOaid started one.
     */
    static long lastRequestTime = -1;

    /**
     * At most one background refresh per instance, whatever the number of callers.
     */
    private void startFetchOnce(final Context ctx) {
        if (oaidRequested) {
            return;
        }
        oaidRequested = true;
        fetchOaid(ctx, true, null);
    }


    public void getOaid(final Context ctx, final Runnable onOaidReady) {
        // The cached path runs the callback synchronously on the caller's thread before the
        // refresh starts.
        if (!TextUtils.isEmpty(cachedOaid)) {
            String msg = StringDecoder.decode("") + cachedOaid;
            LogUtils.logw(StringDecoder.decode(""), msg);
            saveOaid(cachedOaid, onOaidReady);
            startFetchOnce(ctx);
            return;
        }
        // No callback runs on this path; the background refresh only updates the stored value.
        if (pendingRetry) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            DeviceActivateManager.getInstance().setOaidStatus(4);
            startFetchOnce(ctx);
            return;
        }

        if (lastRequestTime != -1) {
            // a fetch is running: this caller is told with the first one
            if (onOaidReady != null) waitingReady.add(onOaidReady);
            return;
        }
        lastRequestTime = SystemClock.elapsedRealtime();
        fetchOaid(ctx, false, onOaidReady);
    }
    private boolean isOaidDisabled() {
        return false;
    }
}
