/*
 * Tests the two limits ModuleDispatcher applies in dispatchQuery. The show limit counts events of
 * the watched action within a time window and is reported with code 6. The install limit applies
 * to a package that got an event under a listed option and is reported with code 5. When no limit
 * applies, the query returns 0. Each test sets limits through updateLimits and moves the
 * Robolectric clock to pass the window.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;

import com.telmeno.core.adcore.core.AdCoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

/**
 * The hidden action names come out "", so "" is the watched action and "other" any other one.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleDispatcherTest {

    private final ModuleDispatcher dispatcher = new ModuleDispatcher();

    @Before
    public void setUp() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showLimiterBlocksPastCountWithinWindow() {
        // A 60 s window with a count of 2; the install limit and its list are off.
        dispatcher.updateLimits(60, 2, 0, null);
        assertEquals(0, dispatcher.dispatchQuery("app", "", "Main", false, false));

        // One broadcast and one dispatched event for Main still leave Main unblocked.
        dispatcher.broadcastEvent("app", "Main", "");
        dispatcher.dispatchEvent("app", "Main", "", 0, "");
        assertEquals(0, dispatcher.dispatchQuery("app", "", "Main", false, false));
        dispatcher.broadcastEvent("app", "Splash", "");
        dispatcher.broadcastEvent("app", "Other", "other");

        // After the Splash event, Main is blocked with 6. Passing true, or querying the other
        // action, is not limited.
        assertEquals(6, dispatcher.dispatchQuery("app", "", "Main", false, false));
        assertEquals(0, dispatcher.dispatchQuery("app", "", "Main", true, false));
        assertEquals(0, dispatcher.dispatchQuery("app", "other", "Main", false, false));

        // Once the 60 s window has passed, the earlier events no longer block.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        assertEquals(0, dispatcher.dispatchQuery("app", "", "Main", false, false));
        // Splash never got its follow-up; past the window it counts no more
        dispatcher.broadcastEvent("app", "Later", "");
        assertEquals(0, dispatcher.dispatchQuery("app", "", "Main", false, false));
    }

    @Test
    public void installLimiterBlocksPackageEventedTodayForConfiguredOptimal() {
        // An install limit of 100 that applies only under the option opt.
        dispatcher.updateLimits(0, 0, 100, Collections.singletonList("opt"));
        // Records an event for com.a with code 20001.
        dispatcher.dispatchEvent("scene", "com.a", "", 20001, "");

        // com.a is blocked with 5 under opt. Another package, an unlisted option, or the true flag
        // is not blocked.
        assertEquals(5, dispatcher.dispatchQuery("com.a", "", "opt", false, false));
        assertEquals(0, dispatcher.dispatchQuery("com.b", "", "opt", false, false));
        assertEquals(0, dispatcher.dispatchQuery("com.a", "", "unlisted", false, false));
        assertEquals(0, dispatcher.dispatchQuery("com.a", "", "opt", true, false));

        // A limit of 0 turns the install check off.
        dispatcher.updateLimits(0, 0, 0, Collections.singletonList("opt"));
        assertEquals(0, dispatcher.dispatchQuery("com.a", "", "opt", false, false));

        dispatcher.updateLimits(0, 0, 100, Collections.singletonList("opt"));
        // With the limit back at 100, a later event with code 20002 lifts the block on com.a.
        dispatcher.dispatchEvent("scene", "com.a", "", 20002, "");
        assertEquals(0, dispatcher.dispatchQuery("com.a", "", "opt", false, false));
    }
}
