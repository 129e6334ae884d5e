/*
 * Times foreground sessions that begin once a given activity is first resumed, and keeps a per-day
 * count of that activity's pauses in shared preferences. On that first resume, onActivityResumed
 * creates a RepeatTimer whose task is SessionReportTask, and it stamps resumeTime. A stage-0 stop
 * marks the session paused and runs the task at once. The task measures the duration, saves the
 * day and count, and hands both to SessionStatTask on a background executor. It then posts onTick
 * to the UI thread, which either clears resumeTime after a pause or restarts the clock.
 */
package com.telmeno.core;

import android.app.Activity;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.common.SessionStatTask;

import java.util.Calendar;

import unnamed.StringDecoder;

public class AppSessionTracker {
    public static final String TAG = StringDecoder.decode("");
    public static final String keyCount = StringDecoder.decode("");
    public static final String keyDay = StringDecoder.decode("");
    public static final String[] IGNORED_NAMES = new String[0];

    private final String activityName;
    private RepeatTimer timer;
    /**
     * Wall-clock start of the current session in milliseconds; 0 means no session is being timed,
     * and onActivityResumed relies on that to choose between starting a session and measuring one.
     */
    private long resumeTime;
    private long sessionDuration;
    /**
     * Pauses of the tracked activity counted for the day held in dayOfYear; restored and saved
     * together with that day.
     */
    private int sessionCount;
    private int dayOfYear;
    private boolean paused;
    private final Runnable tickTask;
    private SharePrefenceUtils prefs;

    public AppSessionTracker(String activityName) {
        this.activityName = activityName;
        this.tickTask = this::onTick;
        this.resumeTime = 0L;
        this.sessionDuration = 0L;
        this.paused = false;
        loadState();
    }

    private long elapsedSinceResume() {return System.currentTimeMillis() - resumeTime;}

    /**
     * On a new day the count restarts at 1 even when increment is false; on the same day it grows
     * only when increment is true, as from onActivityPaused. Only DAY_OF_YEAR is compared, so day
     * 40 of one year matches day 40 of another.
     */
    private void updateDailyCount(boolean increment) {
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear != currentDay) {
            sessionCount = 1;
            dayOfYear = currentDay;
        } else {
            if (increment) {
                sessionCount++;
            }
        }
    }

    private boolean isTrackedActivity(Activity activity) {
        // Compared with the fully qualified class name, so activityName must be given in that
        // form.
        return activity.getClass().getCanonicalName().equals(activityName);
    }

    private boolean isIgnored(String name) {
        for (String ignored : IGNORED_NAMES) {
            if (name.contains(ignored)) {
                return true;
            }
        }
        return false;
    }

    private int getSessionSeconds() {
        // Integer division truncates: 59999 ms gives 59 seconds.
        return (int) (sessionDuration / 1000L);
    }

    /**
     * A stored day other than today resets the count to 0, so an earlier day's pauses are not
     * carried into today.
     */
    private void loadState() {
        prefs = new SharePrefenceUtils(AdCoreHelper.getApplication(), StringDecoder.decode(""));
        sessionCount = prefs.getInt(StringDecoder.decode(""));
        dayOfYear = prefs.getInt(StringDecoder.decode(""));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear != today) {
            sessionCount = 0;
            dayOfYear = today;
        }
    }

    private boolean isTimerActive() {
        return timer != null;
    }

    private void onTick() {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        toggleSession();
    }

    /**
     * The duration runs from resumeTime to now. Passing false refreshes the day without counting a
     * pause, and the state is saved before the statistics task is queued.
     */
    private void reportSession() {
        sessionDuration = elapsedSinceResume();
        updateDailyCount(false);
        saveState();
        CommonCachedExecutors.runInThread(new SessionStatTask(sessionDuration, sessionCount));
    }

    /**
     * After a stop marked paused, the flag and resumeTime are cleared so the next qualifying
     * resume starts a new session; otherwise the clock restarts now, so the next report covers
     * only the following interval.
     */
    private void toggleSession() {
        if (paused) {
            paused = false;
            resumeTime = 0L;
        } else {
            resumeTime = System.currentTimeMillis();
        }
        sessionDuration = 0L;
    }

    private void saveState() {
        prefs.putInt(StringDecoder.decode(""), sessionCount);
        prefs.putInt(StringDecoder.decode(""), dayOfYear);
    }

    /**
     * The report runs first and onTick is only posted afterwards, so toggleSession still sees the
     * paused flag that onActivityStopped set.
     */
    private class SessionReportTask implements Runnable {
        @Override
        public void run() {
            reportSession();
            ThreadUtils.runInUIThread(tickTask);
        }
    }

    public void onActivityResumed(Activity activity, int dispatchCount) {
        // The timer is created once, and only by the tracked activity; before that, every other
        // lifecycle call here does nothing beyond the pause count. The values 60000 and 180000 ms
        // are passed to RepeatTimer.start.
        if (timer == null && isTrackedActivity(activity)) {
            timer = new RepeatTimer();
            timer.start(new SessionReportTask(), 60000L, 180000L);
            LogUtils.logi(TAG, StringDecoder.decode(""));
        }

        if (isTimerActive()) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            // With a session already running, a resume only refreshes sessionDuration; otherwise a
            // non-ignored activity starts a new session and reschedules the timer.
            if (resumeTime != 0L) {
                sessionDuration = elapsedSinceResume();
                LogUtils.logi(TAG, StringDecoder.decode("")+getSessionSeconds()+StringDecoder.decode(""));
            } else {
                String name = activity.getClass().getSimpleName();
                if (!isIgnored(name)) {
                    resumeTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.schedule();
                    }
                    LogUtils.logi(TAG, StringDecoder.decode(""));
                } else {
                    LogUtils.logw(TAG, StringDecoder.decode("")+name);
                }
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        if (!isTrackedActivity(activity)) return;
        // Each pause of the tracked activity adds one to today's count, and the count is persisted
        // at once.
        updateDailyCount(true);
        saveState();
    }

    public void onActivityStopped(Activity activity, int stage) {
        if (!isTimerActive()) return;
        sessionDuration = elapsedSinceResume();
        // Only stage 0 ends a session: it sets paused and runs the report task immediately, so the
        // report covers time up to this stop; other stages just log the elapsed seconds.
        if (stage == 0) {
            String name = activity.getClass().getSimpleName();
            if (!isIgnored(name)) {
                LogUtils.logi(TAG, StringDecoder.decode(""));
                paused = true;
                timer.runTask();
            } else {
                LogUtils.logw(TAG, StringDecoder.decode("")+name);
                return;
            }
        }
        String full = StringDecoder.decode("") + getSessionSeconds() + StringDecoder.decode("");
        LogUtils.logi(TAG, full);
    }
}
