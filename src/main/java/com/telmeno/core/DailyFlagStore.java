/*
 * Records in private shared preferences when a check last happened, and answers whether that
 * moment fell on today's calendar date. With no Application available, isCheckedToday returns
 * false and markCheckedToday does nothing.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.adcore.core.AdCoreHelper;

import java.util.Calendar;

import unnamed.StringDecoder;

public class DailyFlagStore {
    private static final String prefsName = StringDecoder.decode("");
    private static final String keyLastTime = StringDecoder.decode("");

    public static boolean isCheckedToday() {
        Application context = AdCoreHelper.getApplication();
        if (context != null) {
            SharedPreferences sp = AdCoreHelper.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            long lastTime = sp.getLong(keyLastTime, 0L);
            // 0 is the default for a missing key, so a check that was never marked reads as not
            // done today.
            if (lastTime == 0L) { return false; }
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastTime);
            Calendar curCalendar = Calendar.getInstance();
            int lastDay = lastCalendar.get(Calendar.DAY_OF_YEAR);
            int curDay = curCalendar.get(Calendar.DAY_OF_YEAR);
            // The year is compared as well, so day 5 of last year does not count as today; both
            // calendars use the default time zone.
            return lastDay == curDay && lastCalendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR);
        }
        return false;
    }

    public static void markCheckedToday() {
        if (AdCoreHelper.getApplication() != null) {
            // Stores the current epoch milliseconds; apply() writes to disk asynchronously.
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            SharedPreferences sp = AdCoreHelper.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            sp.edit().putLong(keyLastTime, timeInMillis).apply();
        }
    }
}
