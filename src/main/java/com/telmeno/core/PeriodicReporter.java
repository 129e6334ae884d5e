/*
 * Schedules a recurring job on a named PeriodicTask from TaskRegistry and logs each start and
 * tick. If a task is already held, it is cancelled and rescheduled; otherwise one is fetched, and
 * without one nothing happens. Each tick runs PeriodicJob and sends a statistics event when the
 * Application exists, then writes a timestamped line. writeLog prints to logcat in debug builds
 * and also appends to a local file when settings enable log saving.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class PeriodicReporter {
    private static final String logFileName = StringDecoder.decode("");
    /**
     * Shared across calls, and null until a startReporting call obtains a task.
     */
    private static PeriodicTask timer;

    public static String formatCurrentDate() {
        Date now = new Date();
        // A new formatter on each call, so no SimpleDateFormat instance is shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        return sdf.format(now);
    }

    static void setupContext(Context context) {
    }

    public static void startReporting() {
        if (timer != null) {
            // cancel(4) precedes the schedule under the same id 4, so a repeated call replaces the
            // old schedule rather than adding a second one.
            timer.cancel(4);
        } else {
            Context context = AdCoreHelper.getApplication();
            timer = TaskRegistry.getInstance(context).getTask(StringDecoder.decode(""));
            if (timer == null) {
                // With no task, the method returns before writing any log line.
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(formatCurrentDate());
        sb.append(StringDecoder.decode(""));
        writeLog(sb.toString());
        // The values 300000 ms and 1500000 ms are passed to schedule.
        timer.schedule(4, 300000L, 1500000L, true, new PeriodicTask.TickListener() {
            @Override
            public void onTick(int count) {
                Application application = AdCoreHelper.getApplication();
                // Without an Application the job and event are skipped, but the tick is still
                // logged.
                if (application != null) {
                    PeriodicJob.getInstance().execute();
                    JSONObject ev = new JSONObject();
                    StatisticsReporter.sendEvent(StringDecoder.decode(""), ev);
                    PeriodicReporter.setupContext(application);
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(PeriodicReporter.formatCurrentDate());
                sb2.append(StringDecoder.decode(""));
                PeriodicReporter.logMessage(sb2.toString());
            }
        });
    }

    private static void writeLog(String s) {
        if (AdCoreHelper.isDebug()) {
            Log.i(StringDecoder.decode(""), s);
        }
        // Null settings count as disabled, so nothing is written to the file.
        boolean enable = AdCoreHelper.getSettings() != null ? AdCoreHelper.getSettings().isLogSaveEnabled() : false;
        if (enable) {
            LogUtils.saveLocal(logFileName).writeContent(s);
        }
    }

    static void logMessage(String info) {
        writeLog(info);
    }
}
