/*
 * Eager singleton holding the host app's AntiAddictionCallback. The callback is null until
 * setCallback runs, and each later call replaces the previous one.
 */
package com.telmeno.core.api;

/**
 * Entry of the anti-addiction module; the host app hands in its callback.
 */
public class AntiAddictionAPI {

    private static final AntiAddictionAPI INSTANCE = new AntiAddictionAPI();

    private AntiAddictionCallback callback;

    public static AntiAddictionAPI getInstance() {
        return INSTANCE;
    }

    public void setCallback(AntiAddictionCallback callback) {
        this.callback = callback;
    }

    public AntiAddictionCallback getCallback() {
        return callback;
    }
}
