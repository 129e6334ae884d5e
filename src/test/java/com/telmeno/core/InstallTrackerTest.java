/*
 * Tests InstallTracker, which keeps clicked ad packages in an MMKV entry as a JSON map from
 * package to ClickRecord. It adds one StatsStore event when such a package is installed. The test
 * seeds the store, installs packages through the shadow PackageManager, and reads the store back
 * with awaitStored because the tracker writes it asynchronously. The event count is taken before
 * resume, so events already present are not counted.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.blankj.utilcode.util.GsonUtils;
import com.telmeno.core.adcore.ad.controller.StatsStore;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.MmkvFactory;

/**
 * The store's id and key are hidden strings, "" here.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ClickRecord click(String pkg, long time, String payload) {
        ClickRecord record = new ClickRecord();
        record.setAdPackageName(pkg);
        record.setClickTime(time);
        record.setPayload(payload);
        return record;
    }

    /**
     * Counts the events StatsStore holds under the install-report key.
     */
    private static int reported() {
        return StatsStore.getInstance(RuntimeEnvironment.getApplication()).getEvents("").size();
    }

    private static String awaitStored(String part) throws InterruptedException {
        String stored = "";
        // Polls up to 100 times at 20 ms intervals, about 2 s in all. It returns the last value
        // read even without a match, so the caller's assert shows what was stored.
        for (int i = 0; i < 100 && !stored.contains(part); i++) {
            Thread.sleep(20);
            stored = MmkvFactory.openMmkv("").decodeString("");
        }
        return stored;
    }

    @Test
    public void restoresClicksThenReportsInstallsAndDropsExpired() throws Exception {
        AdCoreHelper.init(app);
        AdCoreHelper.getSettings().setInstallTrackingEnabled(true);
        long now = System.currentTimeMillis();
        String bean = GsonUtils.toJson(new StatisticsAdBean());
        Map<String, ClickRecord> stored = new HashMap<>();
        // This click is 73 hours old: although its package is installed, it is dropped as expired
        // without a report. com.done is fresh and installed, so it is reported.
        stored.put("com.old", click("com.old", now - 73 * 3600_000L, bean));
        stored.put("com.done", click("com.done", now, bean));
        MMKV store = MmkvFactory.openMmkv("");
        store.encode("", GsonUtils.toJson(stored));
        install("com.old");
        install("com.done");

        int before = reported();
        InstallTracker tracker = InstallTracker.getInstance();
        // resume restores the saved clicks, settles both of them, and writes back an empty map.
        tracker.resume();
        assertEquals("{}", awaitStored("{}"));
        assertEquals(before + 1, reported());

        // A click for an app that is not installed yet is stored but not reported.
        tracker.add(new InstallTaskInfo("com.game", now, new StatisticsAdBean()));
        String pending = awaitStored("com.game");
        // The stored record names its package in the adAppPackageName field.
        assertTrue(pending, pending.contains("\"adAppPackageName\":\"com.game\""));
        assertEquals(before + 1, reported());

        install("com.game");
        // After the install, the clock is advanced 60 s. The entry is then reported and removed,
        // leaving an empty map.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        assertEquals("{}", awaitStored("{}"));
        assertEquals(before + 2, reported());
    }
}
