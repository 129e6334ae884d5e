/*
 * Routes tagged log messages to Android's Log at debug, error, info, verbose and warning levels,
 * gated by a global debug switch set through setDebug and by a per-tag check in LogManagement.
 * Each public method first asks shouldLog, then prefixes the tag, drops null messages and writes
 * the line. The debug, info and verbose paths split long messages into slices of
 * MAX_LOG_CHAR_COUNT characters. The error and info paths can also append a tag-and-message line
 * to a shared log file through FileUtil, and saveLocal hands out a WriteLogger for writing to a
 * chosen file.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

import unnamed.StringDecoder;

public class LogUtils {

    /**
     * Slice length for splitting long messages; for example, a 9500-character message goes out as
     * entries of 4000, 4000 and 1500 characters.
     */
    public static final int MAX_LOG_CHAR_COUNT = 4000;
    private static final String tagPrefix = StringDecoder.decode("");
    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean debugEnabled;

    /**
     * A null or empty tag gets a fixed replacement, and a tag that already starts with tagPrefix
     * is returned unchanged, so prefixing twice does not stack.
     */
    private static String addTagPrefix(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return StringDecoder.decode("");
        }
        if (tag.startsWith(tagPrefix)) {
            return tag;
        }
        return StringDecoder.decode("") + tag;
    }

    /**
     * The global switch is checked first, so LogManagement is only consulted while debugging is
     * on.
     */
    private static boolean shouldLog(String tag) {
        if (!debugEnabled) {
            return false;
        }
        return !LogManagement.getInstance().isDisEnable(tag);

    }


    public static boolean isLogEnable() {
        return debugEnabled;
    }
    public static void logd(String tag, String log) {
        if (!shouldLog(tag)) {
            return;
        }
        tag = addTagPrefix(tag);
        if (log == null) {
            return;
        }
        // Each pass emits one full slice and keeps the rest, until what remains fits in a single
        // entry.
        while (log.length() > MAX_LOG_CHAR_COUNT) {
            Log.d(tag, log.substring(0, MAX_LOG_CHAR_COUNT));
            log = log.substring(MAX_LOG_CHAR_COUNT);
        }
        Log.d(tag, log);
    }

    /**
     * Not split: the whole message goes out in one call together with the throwable's stack.
     */
    public static void logd(String tag, String log, Throwable t) {
        if (!shouldLog(tag)) {
            return;
        }
        tag = addTagPrefix(tag);
        if (log == null) {
            return;
        }
        Log.d(tag, log, t);
    }

    /**
     * With no message, the stack trace is printed by printStackTrace instead of going through Log;
     * otherwise the message takes the error path without a file copy.
     */
    public static void loge(String tag, Throwable t) {
        if (!shouldLog(tag)) {
            return;
        }
        String errorMsg = t.getMessage();
        if (errorMsg == null) {
            t.printStackTrace();
            return;
        }
        loge(tag, errorMsg);

    }

    public static void loge(String tag, String log) {
        loge(tag, log, false);
    }

    /**
     * Logs the whole message in one Log.e call; when saveLocal is set, the line is also queued for
     * a background write to the shared test log file, ending in CRLF.
     */
    public static void loge(String tag, String log, boolean saveLocal) {
        if (!shouldLog(tag)) {
            return;
        }
        tag = addTagPrefix(tag);
        if (log == null) {
            return;
        }

        Log.e(tag, log);

        if (saveLocal) {
            FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE
                    , StringDecoder.decode("") + tag
                            + StringDecoder.decode("") + log
                            + "\r\n");
        }
    }

    public static void logi(String tag, String log) {
        logi(tag, log, false);
    }

    /**
     * Same slicing as logd; when saveLocal is set, a CRLF-terminated line is also queued for the
     * shared test log file.
     */
    public static void logi(String tag, String log, boolean saveLocal) {
        if (shouldLog(tag)) {
            tag = addTagPrefix(tag);
            if (log == null) {
                return;
            }
            while (log.length() > MAX_LOG_CHAR_COUNT) {
                Log.i(tag, log.substring(0, MAX_LOG_CHAR_COUNT));
                log = log.substring(MAX_LOG_CHAR_COUNT);
            }
            Log.i(tag, log);

            // 存储到本地日志
            if (saveLocal) {
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE,
                        StringDecoder.decode("") + tag
                                + StringDecoder.decode("") + log
                                + "\r\n");
            }
        }
    }

    public static void logv(String tag, String log) {
        if (!shouldLog(tag)) {
            return;
        }
        tag = addTagPrefix(tag);
        if (log == null) {
            return;
        }
        while (log.length() > MAX_LOG_CHAR_COUNT) {
            Log.v(tag, log.substring(0, MAX_LOG_CHAR_COUNT));
            log = log.substring(MAX_LOG_CHAR_COUNT);
        }
        Log.v(tag, log);

    }

    /**
     * Not split, so a very long message goes out in one Log.w call.
     */
    public static void logw(String tag, String log) {
        if (!shouldLog(tag)) {
            return;
        }
        tag = addTagPrefix(tag);
        if (log == null) {
            return;
        }
        Log.w(tag, log);
    }

    /**
     * 获取保存日志到文件的工具
     *
     * @param fileName 日志文件名，为空时使用默认文件名
     */
    public static WriteLogger saveLocal(@Nullable String fileName) {
        // Builds a new WriteLogger on each call; a null or empty name falls back to the default
        // file name.
        return new WriteLogger(fileName);
    }

    /**
     * 设置debug
     */
    public static void setDebug(boolean isDebug) {
        // Takes effect for every later log call, on all levels.
        LogUtils.debugEnabled = isDebug;
    }

}
