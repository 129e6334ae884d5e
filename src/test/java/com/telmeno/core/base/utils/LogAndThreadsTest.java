/*
 * Checks the logging and threading helpers. LogUtils output is gated by a debug switch and cut
 * into chunks, and saveLocal appends lines to a file under the external files dir off the test
 * thread. ThreadUtils posts work either to the main looper or to worker pools. Main-looper work is
 * stepped by hand with Robolectric's looper controls, while pool work runs on real threads and is
 * awaited through a latch or by polling the file.
 */
package com.telmeno.core.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.base.utils.thread.WorkThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.ThreadPoolUtils;

@RunWith(RobolectricTestRunner.class)
public class LogAndThreadsTest {

    @Before
    public void setUp() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logsOnlyWhenDebugAndSplitsLongMessages() {
        // Debug starts off, so the first call proves nothing reaches the log when the switch is
        // false.
        LogUtils.setDebug(false);
        LogUtils.logd("T", "off");
        assertTrue(ShadowLog.getLogsForTag("T").isEmpty());
        LogUtils.setDebug(true);
        // Worked number: MAX_LOG_CHAR_COUNT + 5 characters make one full chunk plus a 5-character
        // remainder, hence two log entries, the second of length 5.
        LogUtils.logi("T", "x".repeat(LogUtils.MAX_LOG_CHAR_COUNT + 5));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(2, logs.size());
        assertEquals(5, logs.get(1).msg.length());
    }

    @Test
    public void saveLocalAppendsToFile() throws Exception {
        File file = new File(ModuleService.getService(IModuleSceneAdService.class).getApplication()
                .getExternalFilesDir(""), "w.log");
        LogUtils.saveLocal("w.log").writeContent("a");
        // The write finishes on another thread, so the file is polled; the second write must
        // append, giving a\nb\n rather than replacing the content with b\n.
        waitForContent(file, "a\n");
        LogUtils.saveLocal("w.log").writeContent("b");
        waitForContent(file, "a\nb\n");
    }

    private static void waitForContent(File file, String expected) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, then reads once more so a timeout
        // fails showing the actual content.
        for (int i = 0; i < 100 && !(file.exists() && expected.equals(new String(Files.readAllBytes(file.toPath())))); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void uiAndWorkThreadsRunTasks() throws Exception {
        List<String> ran = new ArrayList<>();
        ThreadUtils.runInUIThread(() -> ran.add("ui"));
        ThreadUtils.runInUIThreadDelayed(() -> ran.add("delayed"), 1000);
        // With false, the runnable is expected to run at once on the calling thread, so "inline"
        // is recorded before the tasks posted earlier.
        ThreadUtils.runInUIThread(() -> ran.add("inline"), false);
        assertEquals(List.of("inline"), ran);
        // idle runs only the tasks already due; the one delayed 1000 ms waits until the clock is
        // advanced below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("inline", "ui"), ran);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("inline", "ui", "delayed"), ran);

        Thread main = Thread.currentThread();
        List<String> names = new ArrayList<>();
        CountDownLatch latch = new CountDownLatch(3);
        // The same task goes to three executors; it checks it is off the test thread and counts
        // down, so the latch reaching zero means all three ran.
        Runnable task = () -> {
            assertNotSame(main, Thread.currentThread());
            // names is a plain ArrayList written by up to three threads, so the adds are
            // synchronized on it.
            synchronized (names) {
                names.add(Thread.currentThread().getName());
            }
            latch.countDown();
        };
        ThreadUtils.runInGlobalWorkThread(task);
        WorkThreadManager.getInstance().createDefaultPool().execute(task);
        ThreadPoolUtils.newFixedThreadPool(1, "fixed").execute(task);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The fixed pool is expected to name its first thread from the given prefix, as
        // fixed-thread-1.
        assertTrue(names.contains("fixed-thread-1"));
    }
}
