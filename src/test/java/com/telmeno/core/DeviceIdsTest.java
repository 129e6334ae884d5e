/*
 * Robolectric tests for the device identifiers. They cover the CDID restored from preferences,
 * refreshed, reported to its callback and uploaded once a user id is known. They cover the OAID
 * taken from the device service, taken through a configured key, on timeout, and on an unsupported
 * manufacturer. They also cover the device token that DeviceIdProvider hands to waiting callers.
 * setUp clears the ids on AdCoreHelper's params and DeviceIdProvider's static results so each test
 * starts with no id known. Asynchronous work is awaited either by idling the Robolectric main
 * looper or by polling with LocalServer.await.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.CoreParams;
import com.telmeno.core.base.net.LocalServer;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    private Application app;
    private LocalServer server;
    /**
     * Copy-on-write, because callbacks may add results from another thread while the test reads
     * the list.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdCoreHelper.init(app);
        // Seeds Settings.Secure, so a read of ANDROID_ID returns a value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Every upload gets a success with empty data. The tests look only at what was posted.
        server = new LocalServer().reply("{\"\":{}}");
        CoreParams params = AdCoreHelper.getParams();
        params.setCdid(null);
        params.setOaid(null);
        params.setOaidConfig(null);
        params.setUserId(null);
        // Cleared so that no result from an earlier test answers getDeviceId at once.
        DeviceIdProvider.primaryResult = null;
        DeviceIdProvider.secondaryResult = null;
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void cdidRestoredFetchedAndUploadedForLoggedInUser() throws Exception {
        SharePrefenceUtils prefs = new SharePrefenceUtils(app, "");
        // Seeds a previously stored CDID. init must expose it on params synchronously, before the
        // fresh one arrives.
        prefs.putString("", "old-cdid");
        AdCoreHelper.getParams().setUserId("u1");
        // A non-empty API key lets init go on to fetch. Compare the empty-key test, where the
        // callback answers false at once.
        AdCoreHelper.getSettings().setCdidApiKey("cdid-key");
        List<Object> answer = new ArrayList<>();
        AdCoreHelper.getSettings().setCdidCallback((valid, cdid) -> Collections.addAll(answer, valid, cdid));

        CdidManager.getInstance().init(app, AdCoreHelper.getSettings());
        assertEquals("old-cdid", AdCoreHelper.getParams().getCdid());

        // The callback fires once the new id is fetched. The id must be valid, equal the CDID on
        // params, and differ from the restored one.
        LocalServer.await(() -> !answer.isEmpty());
        String cdid = AdCoreHelper.getParams().getCdid();
        assertEquals(true, answer.get(0));
        assertEquals(cdid, answer.get(1));
        assertFalse(cdid.equals("old-cdid") || cdid.isEmpty());
        // The new id overwrites the old value in the same preference, and because user u1 is set,
        // it is uploaded.
        LocalServer.await(() -> cdid.equals(prefs.getString("")));
        assertTrue(server.take().text().contains(cdid));
    }

    @Test
    public void cdidFoundBeforeTheUserIsKnownIsSentOnceTheUserIdIsSet() throws Exception {
        AdCoreHelper.getSettings().setCdidApiKey("cdid-key");
        List<Object> answer = new ArrayList<>();
        AdCoreHelper.getSettings().setCdidCallback((valid, cdid) -> Collections.addAll(answer, valid, cdid));
        CdidManager.getInstance().init(app, AdCoreHelper.getSettings());
        LocalServer.await(() -> !answer.isEmpty());
        // With no user id yet, nothing is posted within 300 ms.
        assertNull(server.poll(300));

        // Setting the user id sends the CDID that was found earlier.
        AdCoreHelper.setUserId("user-9");
        assertTrue(server.take().text().contains(AdCoreHelper.getParams().getCdid()));
    }

    @Test
    public void cdidWithoutKeyAnswersFalseAtOnce() {
        AdCoreHelper.getSettings().setCdidApiKey("");
        List<Object> answer = new ArrayList<>();
        AdCoreHelper.getSettings().setCdidCallback((valid, cdid) -> Collections.addAll(answer, valid, cdid));

        // With an empty key, the callback runs synchronously during init with false and a null id.
        CdidManager.getInstance().init(app, AdCoreHelper.getSettings());

        assertEquals(false, answer.get(0));
        assertNull(answer.get(1));
    }

    @Test
    public void oaidFromDeviceServiceSharedWithSecondCallerAndCached() {
        OaidManager manager = new OaidManager(app);
        int[] ready = new int[1];
        // Both calls are made before the looper runs, and both listeners must be answered with the
        // one OAID.
        manager.getOaid(app, () -> ready[0]++);
        manager.getOaid(app, () -> ready[0]++);
        // Runs the pending main-thread work so the device-service answer is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        String oaid = AdCoreHelper.getParams().getOaid();
        assertFalse(TextUtils.isEmpty(oaid));
        assertEquals(2, ready[0]);
        // The OAID is saved to preferences; that saved value is what the next manager reads.
        assertEquals(oaid, new SharePrefenceUtils(app, "").getString(""));

        // the next start answers from the cache at once
        AdCoreHelper.getParams().setOaid(null);
        new OaidManager(app).getOaid(app, () -> ready[0]++);
        assertEquals(3, ready[0]);
        assertEquals(oaid, AdCoreHelper.getParams().getOaid());
    }

    @Test
    public void oaidThroughShuzilmWhenConfigured() throws Exception {
        // A config key selects the keyed path instead of the device service.
        AdCoreHelper.getParams().setOaidConfig("oaid-app-key");
        int[] ready = new int[1];
        new OaidManager(app).getOaid(app, () -> ready[0]++);
        // Advances the main looper by 200 ms. The result arrives on another thread, hence the wait
        // that follows.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        LocalServer.await(() -> ready[0] == 1);
        assertFalse(TextUtils.isEmpty(AdCoreHelper.getParams().getOaid()));
    }

    @Test
    public void oaidTimeoutLeavesRetryForNextStart() throws Exception {
        AdCoreHelper.getParams().setOaidConfig("oaid-app-key");
        int[] ready = new int[1];
        new OaidManager(app).getOaid(app, () -> ready[0]++);
        // After 3000 ms with no answer, the listener is not called, and a retry flag is stored in
        // preferences.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, ready[0]);
        assertTrue(new SharePrefenceUtils(app, "").getBoolean("", false));

        // next start: no wait for the OAID, it is fetched in the background
        new OaidManager(app).getOaid(app, () -> ready[0]++);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // On the next start the OAID arrives in the background, yet the listener stays uncalled
        // because nothing waits for it.
        LocalServer.await(() -> AdCoreHelper.getParams().getOaid() != null);
        assertEquals(0, ready[0]);
    }

    @Test
    public void oaidUnsupportedManufacturerReportsError() {
        String manufacturer = Build.MANUFACTURER;
        // An empty manufacturer makes the device service unsupported. The real value is restored
        // in finally because Build is static.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "");
        try {
            int[] ready = new int[1];
            new OaidManager(app).getOaid(app, () -> ready[0]++);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ready[0]);
            assertNull(AdCoreHelper.getParams().getOaid());
            // The failure stores the same retry flag as a timeout, and leaves no OAID and no
            // listener call.
            assertTrue(new SharePrefenceUtils(app, "").getBoolean("", false));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void deviceTokenAnswersWaitingCallerOnceStoresAndUploads() throws Exception {
        // A 60 s time-out for waiting callers, so this caller is answered by the fetch itself
        // rather than by the time-out.
        DeviceIdProvider.reportDuration(60_000);
        // Registered before init, so the caller has to wait for the token.
        DeviceIdProvider.getDeviceId(results::add);
        long before = System.currentTimeMillis();
        DeviceIdProvider.init(app);

        LocalServer.await(() -> !results.isEmpty());
        String token = results.get(0);
        boolean posted = false; // the black box controller posts it in plain JSON, beside two encoded reports
        // The token is in plain JSON in one of up to three requests. The \/ escape is undone
        // before searching.
        for (int i = 0; i < 3 && !posted; i++) {
            posted = server.take().text().replace("\\/", "/").contains(token);
        }
        assertTrue(posted);
        assertFalse(token.isEmpty());
        // The stored time is no earlier than the moment before init, which shows the token was
        // saved during this run.
        assertTrue(SettingsStore.getTime() >= before);
        // Exactly one answer: the time-out and the upload do not call the waiting caller again.
        assertEquals(1, results.size());

        // A later caller gets the stored token synchronously.
        DeviceIdProvider.getDeviceId(results::add);
        assertEquals(token, results.get(1));
    }

    @Test
    public void waitingCallerIsAnsweredAtTimeOutAfterAnotherCallerFoundTheId() throws Exception {
        DeviceIdProvider.reportDuration(1000);
        List<String> second = new ArrayList<>();
        DeviceIdProvider.getDeviceId(results::add);
        // Another source has meanwhile found the id. A new caller is answered with it at once,
        // while the first caller keeps waiting.
        DeviceIdProvider.primaryResult = new Pair<>("bb", 0);
        DeviceIdProvider.getDeviceId(second::add);
        assertEquals(Collections.singletonList("bb"), second);

        // Once the 1000 ms time-out passes, the first caller is answered with the same id.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        LocalServer.await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("bb"), results);
    }
}
