package com.telmeno.core.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.telmeno.core.DailyFlagStore;
import com.telmeno.core.PersistentCounter;
import com.telmeno.core.adcore.core.AdCoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdPrefs;
import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void setUp() {
        AdCoreHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mmkvValuesSurviveNewInstance() {
        MMKVUtils.mmkvWithID("store").encode("k", 42L);
        assertEquals(42L, MMKVUtils.mmkvWithID("store").decodeLong("k", 0));
    }

    @Test
    public void settingsStoreKeepsToken() {
        SettingsStore.setValue(7L);
        assertEquals(7L, SettingsStore.getValue());
        SettingsStore.setToken("tok");
        assertTrue(SettingsStore.getTime() > 0);
    }

    @Test
    public void adPrefsFlagIsTrueUntilSet() {
        assertTrue(new AdPrefs().getFlag());
        new AdPrefs().setFlag(false);
        assertFalse(new AdPrefs().getFlag());
    }

    @Test
    public void dailyFlag() {
        assertFalse(DailyFlagStore.isCheckedToday());
        DailyFlagStore.markCheckedToday();
        assertTrue(DailyFlagStore.isCheckedToday());
    }
}
