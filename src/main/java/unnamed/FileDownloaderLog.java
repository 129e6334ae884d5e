/*
 * Sends log calls to android.util.Log with the tag "FileDownloader." followed by a simple class
 * name. WARN and ERROR messages are always printed. Lower levels are printed only while
 * debugEnabled is true. Messages are formatted with their args before printing, and an attached
 * throwable's stack trace goes through printStackTrace rather than through Log.
 */
package unnamed;

import android.util.Log;

/**
 * 日志记录工具
 *
 */
public class FileDownloaderLog {
    /**
     * This is a static, mutable switch, so changing it affects every caller in the process.
     */
    public static boolean debugEnabled = false; // 是否接受调试的log信息

    public static void verbose(Object targetOrClass, String msg, Object... args) {
        log(Log.VERBOSE, targetOrClass, msg, args);
    }

    public static void debug(Object targetOrClass, String msg, Object... args) {
        log(Log.DEBUG, targetOrClass, msg, args);
    }

    public static void info(Object targetOrClass, String msg, Object... args) {
        log(Log.INFO, targetOrClass, msg, args);
    }

    public static void warn(Object targetOrClass, String msg, Object... args) {
        log(Log.WARN, targetOrClass, msg, args);
    }

    public static void error(Object targetOrClass, String msg, Object... args) {
        log(Log.ERROR, targetOrClass, msg, args);
    }

    public static void errorWithThrowable(Object targetOrClass, Throwable throwable, String msg, Object... args) {
        logWithThrowable(Log.ERROR, targetOrClass, throwable, msg, args);
    }

    /**
     * 以 targetOrClass 的类名为tag
     */
    private static String buildTag(Object targetOrClass) {
        // Passing a Class tags the message by that class, so Foo.class gives "FileDownloader.Foo".
        // Any other object is tagged by its runtime class, and a null argument throws
        // NullPointerException at getClass.
        if (targetOrClass instanceof Class) {
            return "FileDownloader." + ((Class<?>) targetOrClass).getSimpleName();
        }

        return "FileDownloader." + targetOrClass.getClass().getSimpleName();
    }

    private static void log(int level, Object targetOrClass, String msg, Object... args) {
        logWithThrowable(level, targetOrClass, null, msg, args);
    }

    /**
     * 核心方法, 逐级别控制 format 和 输出
     */
    private static void logWithThrowable(int level, Object targetOrClass, Throwable throwable, String msg, Object... args) {
        // The level check comes before formatting, so dropped messages cost no formatting work.
        // With debugEnabled false, DEBUG (3) returns here while WARN (5) prints.
        boolean shouldPrintLog = level >= Log.WARN || debugEnabled;
        if (!shouldPrintLog) {
            return;
        }

        String tag = buildTag(targetOrClass);
        String messageString = StringFormatter.format(msg, args);
        Log.println(level, tag, messageString);
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

}
