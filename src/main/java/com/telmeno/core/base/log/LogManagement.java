/*
 * Singleton whose isDisEnable returns false for every tag, null included.
 */
package com.telmeno.core.base.log;

/**
 * Decides which log tags are switched off; no tag is switched off unless the app says so.
 */
public class LogManagement {

    private static final LogManagement INSTANCE = new LogManagement();

    public static LogManagement getInstance() {
        return INSTANCE;
    }

    public boolean isDisEnable(String tag) {
        return false;
    }
}
