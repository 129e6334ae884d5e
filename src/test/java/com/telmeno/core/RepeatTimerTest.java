/*
 * Checks, under Robolectric's paused main looper, that a repeating timer fires first after the
 * initial delay and then every repeat delay. It also checks that the timer stops firing after
 * stop(), and that a new timer picks up the persisted schedule by waiting a full repeat delay
 * before its first run.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;

import com.telmeno.core.adcore.core.AdCoreHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RepeatTimerTest {

    /**
     * Advances the main looper's clock and runs every task that falls due, so all timing in these
     * tests follows this call and not real time.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void firstRunAfterIntervalThenRepeatsUntilStopped() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
        AtomicInteger runs = new AtomicInteger();
        RepeatTimer timer = new RepeatTimer();
        timer.start(runs::incrementAndGet, 1000L, 5000L);
        // 999 ms is one short of the 1000 ms initial delay, so nothing has run yet; the next
        // millisecond reaches it, and 5000 ms later the second run falls due.
        idle(999);
        assertEquals(0, runs.get());
        idle(1);
        assertEquals(1, runs.get());
        idle(5000);
        assertEquals(2, runs.get());
        timer.stop();
        // Four full repeat periods pass after stop() with no further run.
        idle(20000);
        assertEquals(2, runs.get());

        // the first run is persisted: a new timer waits the repeat delay before its first run
        AtomicInteger again = new AtomicInteger();
        new RepeatTimer().start(again::incrementAndGet, 1000L, 5000L);
        idle(4999);
        assertEquals(0, again.get());
        idle(1);
        assertEquals(1, again.get());
    }
}
