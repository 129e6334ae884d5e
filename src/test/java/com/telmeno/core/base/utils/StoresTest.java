/*
 * Checks small persistent stores backed by the test Application's preferences and MMKV. Each test
 * writes a value through one API, then reads it back through a new instance or a static getter,
 * showing that the value was stored and not just held in an object. AdCoreHelper is initialised
 * first so the stores can reach the application.
 */
package com.telmeno.core.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

import com.telmeno.core.DailyFlagStore;
import com.telmeno.core.PersistentCounter;
import com.telmeno.core.adcore.core.AdCoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.telmeno.core.statistics.StatisticsValues;

import unnamed.AdPrefs;
import unnamed.ConfigValueUtils;
import unnamed.SettingsStore;
import unnamed.TimeCache;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void setUp() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsStoreKeepsToken() {
        SettingsStore.setTimeout(7L);
        assertEquals(7L, SettingsStore.getTimeout());
        SettingsStore.setToken("tok");
        // Only the side effect is checked: setting a token is expected to record a positive time.
        assertTrue(SettingsStore.getTime() > 0);
    }

    @Test
    public void adPrefsFlagIsTrueUntilSet() {
        // A fresh store with nothing saved reports true; a new instance made after setFlag(false)
        // reads false, so the value lives in storage, not in the object.
        assertTrue(new AdPrefs().getFlag());
        new AdPrefs().setFlag(false);
        assertFalse(new AdPrefs().getFlag());
    }

    @Test
    public void dailyFlag() {
        assertFalse(DailyFlagStore.isCheckedToday());
        DailyFlagStore.markCheckedToday();
        assertTrue(DailyFlagStore.isCheckedToday());
        // a mark from the same day of the month a year ago is another day
        Calendar yearAgo = Calendar.getInstance();
        // Going back exactly one year keeps the month and day the same, so the store must also
        // compare the year to give false below.
        yearAgo.add(Calendar.YEAR, -1);
        // commit writes synchronously, so the next isCheckedToday call sees the backdated mark.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .edit().putLong("", yearAgo.getTimeInMillis()).commit();
        assertFalse(DailyFlagStore.isCheckedToday());
    }

    @Test
    public void counterAndTimeCacheReadStoredValues() {
        MMKVUtils.mmkvWithID("").encode("", 9L);
        assertEquals(9L, PersistentCounter.getInstance().getCount());
        long stamp = System.currentTimeMillis() - 60_000;
        // The stamp is a minute in the past, so a getter that returned the current time instead of
        // the cached value would fail.
        new TimeCache().setCachedTime(stamp);
        assertEquals(stamp, new TimeCache().getCachedTime());
    }

    @Test
    public void configValueLookup() {
        // initValueMap runs before the puts so valueMap exists; the lookups cover a plain value,
        // an entry whose lookup comes back empty, and an absent key whose result begins with the
        // key itself.
        StatisticsValues.initValueMap();
        StatisticsValues.valueMap.put("a", "1");
        StatisticsValues.valueMap.put("b", "AA==");
        assertEquals("1", ConfigValueUtils.lookupValue("a"));
        assertEquals("", ConfigValueUtils.lookupValue("b"));
        assertEquals("cAA==", ConfigValueUtils.lookupValue("c"));
    }
}
