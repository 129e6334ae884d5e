/*
 * Runs a task repeatedly on a Handler: after firstDelay while the task has never been marked
 * shown, otherwise after repeatDelay, then every repeatDelay. The shown flag is read from
 * SharedPreferences at construction and saved by markShown, so later starts skip the long first
 * delay. schedule starts the loop only while canStart is true, and stop removes pending runs and
 * sets canStart again.
 */
package com.telmeno.core;

import android.os.Handler;
import android.os.Message;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import unnamed.StringDecoder;

class RepeatTimer {
    private long interval;
    /**
     * Handler() binds to the looper of the thread that creates this object, so that thread needs a
     * Looper.
     */
    private Handler handler = new TimerHandler();
    private Runnable task;
    private long delay;
    private boolean hasShown;
    private SharePrefenceUtils prefs = new SharePrefenceUtils(AdCoreHelper.getContext(), StringDecoder.decrypt(""));
    private boolean canStart = true;

    private void markShown() {
        hasShown = true;
        prefs.putBoolean(StringDecoder.decrypt(""), true);
        LogUtils.logi(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }

    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    removeMessages(3);
                    sendEmptyMessageDelayed(3, delay);
                    break;
                case 1:
                    // the first run after the initial interval carries the interval in arg1
                    Message msg2 = Message.obtain();
                    msg2.what = 3;
                    msg2.arg1 = (int) interval;
                    sendMessageDelayed(msg2, interval);
                    break;
                case 3:
                    task.run();
                    // Repeat messages carry arg1 0, so only the first run queued by case 1
                    // matches; with firstDelay 0 every run matches and markShown is called each
                    // time.
                    if (msg.arg1 == interval)
                        markShown();
                    // Each run queues the next one, so the loop continues until stop removes
                    // message 3.
                    sendEmptyMessageDelayed(3, delay);
                    break;
                case 2:
                    sendEmptyMessageDelayed(3, delay);
                    break;
            }
        }
    }

    public RepeatTimer() {
       hasShown = prefs.getBoolean(StringDecoder.decrypt(""), false);
    }

    void start(Runnable runnable, long firstDelay, long repeatDelay) {
        task = runnable;
        interval = firstDelay;
        delay = repeatDelay;
        schedule();
    }

    void stop() {
        handler.removeMessages(3);
        LogUtils.logi(StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
        canStart = true;
    }

    /**
     * Cancels the loop and runs the task at once; schedule must be called again to resume
     * repeating.
     */
    void runTask() {
        stop();
        task.run();
        if (!hasShown) {
            markShown();
        }
    }

    void schedule() {
        // A second schedule without a stop in between does nothing, so only one loop is queued.
        if (canStart) {
            if (!hasShown)
                handler.sendEmptyMessage(1);
            else
                handler.sendEmptyMessage(2);
        }
        LogUtils.logi(StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
        canStart = false;
    }
}
