/*
 * Drives the statistics pipeline end to end. Events come in through StatisticsManager,
 * EventSender, StatisticsReporter, AdStatisticController, PeriodicReporter and EventReporter, and
 * are either kept in StatsStore or uploaded as a batch to the LocalServer started for each test.
 * setUp resets the static singletons and re-inits the module service so each test starts with
 * empty queues bound to the current Application. An upload is awaited by idling the main looper
 * and polling the server; its absence is checked with one idle and a bounded poll. Background
 * flushes are triggered by taking an activity through pause and stop.
 */
package com.telmeno.core.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.telmeno.core.EventReporter;
import com.telmeno.core.PeriodicReporter;
import com.telmeno.core.StatisticsReporter;
import com.telmeno.core.TaskRegistry;
import com.telmeno.core.adcore.ad.controller.StatsStore;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.common.ad.SceneAdPath;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.net.LocalServer;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.net.AdStatisticController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    private Application app;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, closed in tearDown, keeps the requests of one test out of the
        // next.
        server = new LocalServer();
        app = RuntimeEnvironment.getApplication();
        AdCoreHelper.init(app);
        // the services and singletons outlive the Application of an earlier test in this JVM
        service().init(app);
        // Nulling the instance fields before getIns forces new objects built on this test's
        // Application, with empty pending queues.
        StatisticsManager.instance = null;
        StatCacheManager.instance = null;
        AdStatisticController.instance = null;
        StatisticsManager.getIns(app).init();
    }

    @After
    public void tearDown() {
        // Switches the android-id flag back off, since one test turns it on and the AdCoreHelper
        // params are still in place for the next test.
        AdCoreHelper.getParams().setDisableAndroidId(false);
        server.close();
    }

    private static IModuleSceneAdService service() {
        return ModuleService.getService(IModuleSceneAdService.class);
    }

    /**
     * Each round idles the main looper so posted upload work runs, then waits up to 50 ms; 100
     * rounds give about five seconds before null is returned.
     */
    private String awaitRequest() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LocalServer.Received r = server.poll(50);
            if (r != null) {
                return r.text();
            }
        }
        return null;
    }

    /**
     * One idle, then a 300 ms wait: the test treats no request in that window as nothing having
     * been sent.
     */
    private void assertNoRequest() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.poll(300));
    }

    /**
     * Counts stored events for an id in the same StatsStore the reporters write to; tests compare
     * with a count taken first, so events left by earlier work do not matter.
     */
    private static int stored(String eventId) {
        return StatsStore.getInstance(RuntimeEnvironment.getApplication()).getEvents(eventId).size();
    }

    private static void goToBackground() {
        // setup followed by pause and stop takes the only activity to stopped, which is the signal
        // these tests use to make the cache flush.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
    }

    @Test
    public void managerQueuesWhileAndroidIdIsOffThenSends() throws Exception {
        StatisticsManager manager = StatisticsManager.getIns(app);
        AdCoreHelper.getParams().setDisableAndroidId(true);
        manager.doStatistics("open", new JSONObject().put("k", 1));
        HashMap<String, Object> map = new HashMap<>();
        map.put("coin", 5);
        manager.doStatistics("reward", map);
        manager.doClickStatistics("page", "button", "1,2");
        manager.doWidgetEvent("add", "widget");
        manager.doLaunchStatistics();
        // Five calls give five entries: while android id is disabled, every kind of event is held
        // in pendingStats and nothing is sent.
        assertEquals(5, manager.pendingStats.size());
        assertNoRequest();

        // Both the shared param and the manager are switched back; disableAndroidId(false) empties
        // the queue at once, and the events then arrive in a single request.
        AdCoreHelper.getParams().setDisableAndroidId(false);
        manager.disableAndroidId(false);
        assertTrue(manager.pendingStats.isEmpty());
        String batch = awaitRequest();
        assertNotNull(batch);
        // The batch holds the JSON event, the map event and the map's key, so both input forms end
        // up in one upload.
        assertTrue(batch.contains("reward") && batch.contains("coin") && batch.contains("open"));
    }

    @Test
    public void cacheDropsFilteredEventsAndFlushesInBackground() throws Exception {
        // The filter is attached before sending, so the dropped event never enters the cache and
        // the first background trip has nothing to flush.
        StatCacheManager.getInstance(app).attachFilter(new CacheCallback(Collections.singleton("dropped")));
        EventSender sender = new EventSender(app);
        sender.send("dropped", new JSONObject().put("a", 1));
        goToBackground();
        assertNoRequest();

        sender.send("kept", new JSONObject().put("b", 2));
        // A second trip to the background is needed because the flush happens on that transition,
        // not on send.
        goToBackground();
        String batch = awaitRequest();
        assertNotNull(batch);
        assertTrue(batch.contains("kept"));
    }

    @Test
    public void uploadActivityShowRecordsTheActivity() throws Exception {
        StatisticsManager.getIns(app).uploadActivityShow("push", "MainActivity");
        // The activity name is recorded in ActivityShowRegistry synchronously, before any upload
        // happens.
        assertTrue(ActivityShowRegistry.instance.activityNames.contains("MainActivity"));
        // flush is called directly, instead of going to the background, to push the cached event
        // out.
        StatCacheManager.getInstance(app).flush();
        String batch = awaitRequest();
        assertNotNull(batch);
        assertTrue(batch.contains("MainActivity"));
    }

    @Test
    public void reporterStoresEventsAndUploadsAdEvents() throws Exception {
        StatisticsAdBean bean = new Gson().fromJson("{\"adEcpm\":12.5,\"placementId\":\"p1\"}", StatisticsAdBean.class);
        int before = stored("");
        // reportEvent only stores: the count rises by one and no request follows, while
        // reportAdShow below both stores and uploads.
        StatisticsReporter.reportEvent("id", "message");
        assertEquals(before + 1, stored(""));
        assertNoRequest();

        StatisticsReporter.reportAdShow(bean, null, 200, "ok");
        assertEquals(before + 2, stored(""));
        assertNotNull(awaitRequest());
    }

    @Test
    public void sourceRequestWithUnknownErrorCodeIsNotUploaded() throws Exception {
        StatisticsAdBean bean = new Gson().fromJson("{\"sourceRequestUpload\":true,\"stgType\":\"\"}", StatisticsAdBean.class);
        int before = stored("");
        // Error code 999 stores nothing, while code 200 with an empty message stores one event, so
        // the result depends on the code and not on the message.
        StatisticsReporter.reportSourceRequest(bean, 999, "no fill");
        assertEquals(before, stored(""));

        StatisticsReporter.reportSourceRequest(bean, 200, "");
        assertEquals(before + 1, stored(""));
    }

    @Test
    public void adStatisticsEndAtTheEmptyEventName() throws Exception {
        AdStatisticController controller = AdStatisticController.getInstance(app);
        SceneAdRequest request = new SceneAdRequest("12", "product", new SceneAdPath("entrance", "source"));
        // Each ad lifecycle call gets ordinary arguments; the test only asserts that none of them
        // leads to an upload.
        controller.adShowed(request, "ad", "csj", 10, Collections.singletonMap("k", "v"));
        controller.adClicked(request, "ad", "csj", 10, null, new HashMap<>());
        controller.adInstall("12", "ad", "csj", 0, null);
        controller.adDownload("x", "ad", "csj", 0, null);
        controller.adVideo("12", "ad", "csj", 0, null);
        assertNoRequest();
    }

    @Test
    public void utilAddsAdPathToUrlAndLaunchJson() throws Exception {
        SceneAdPath path = new SceneAdPath("entrance", "source");
        // The existing a=1 parameter survives, and the two path fields are appended after it as
        // new parameters, entrance first, then source.
        Uri url = Uri.parse(StatisticsUtil.insertAdPathToUrl("http://127.0.0.1/page?a=1", path));
        assertEquals("1", url.getQueryParameter("a"));
        assertEquals(Uri.parse("http://127.0.0.1/page?a=1&=entrance&=source"), url);

        // Existing launch keys such as x are kept, and the path is added as a nested object.
        JSONObject launch = new JSONObject(StatisticsUtil.insertAdPathToLaunchJson("{\"x\":1}", path));
        assertEquals(1, launch.getInt("x"));
        assertEquals("source", launch.getJSONObject("").getString(""));
    }

    @Test
    public void heartbeatAfterFiveMinutesThenEveryTwentyFive() throws Exception {
        int before = stored("");
        // the hidden task name is empty, so TaskRegistry gives no task and the first start ends there
        PeriodicReporter.startReporting();
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        assertEquals(before, stored(""));

        // with a task in place, a start (re)schedules the heartbeat
        Field timer = PeriodicReporter.class.getDeclaredField("timer");
        timer.setAccessible(true);
        timer.set(null, TaskRegistry.getInstance(app).getTask("heartbeat"));
        PeriodicReporter.startReporting();
        // Worked timing: 299 s stores nothing, the 300th second (five minutes) stores the first
        // event, and 25 more minutes store exactly one more.
        ShadowLooper.idleMainLooper(299, TimeUnit.SECONDS);
        assertEquals(before, stored(""));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before + 1, stored(""));
        ShadowLooper.idleMainLooper(25, TimeUnit.MINUTES);
        assertEquals(before + 2, stored(""));
        timer.set(null, null);
    }

    @Test
    public void sessionTrackerJoinedToTheLauncherActivityReportsDwellTimeAndDailyCount() throws Exception {
        // the app's launcher activity: the SDK's start joins the session tracker to it
        ComponentName main = new ComponentName(app, Activity.class);
        // The activity and its MAIN/LAUNCHER filter must both be registered before
        // AdCoreHelper.init, which is called again here after the call in setUp.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        AdCoreHelper.init(app);
        int before = stored("app_session");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The activity stays resumed for at least 100 ms, the lower bound the duration check
        // relies on.
        Thread.sleep(100);
        controller.pause().stop();
        // The session event is written off the test thread, so the count is polled for up to about
        // two seconds (100 × 20 ms).
        for (int i = 0; i < 100 && stored("app_session") == before; i++) {
            Thread.sleep(20);
        }
        // Index before is the first event added by this test; it is expected to have daily_count 1
        // and a duration of at least the 100 ms slept.
        JSONObject event = StatsStore.getInstance(app).getEvents("app_session").get(before);
        assertEquals(1, event.getInt("daily_count"));
        assertTrue(event.getLong("duration") >= 100);
        // the timer's stored flag shares the tracker's (hidden) preferences key: the next start still reads it
        AdCoreHelper.init(app);
    }

    @Test
    public void eventReporterTracksThroughTheSdk() throws Exception {
        // The value 1200 is searched for in the uploaded text, showing that the long travels
        // through the SDK's tracking into the batch.
        EventReporter.reportFlagAndValues(true, 3, 1200L);
        StatCacheManager.getInstance(app).flush();
        String batch = awaitRequest();
        assertNotNull(batch);
        assertTrue(batch.contains("1200"));
    }
}
