/*
 * Host-side hook with a single callback that takes no arguments.
 */
package com.telmeno.core.api;

/**
 * Implemented by the host app: told when the user has confirmed a play-time limit.
 */
public interface AntiAddictionCallback {

    void onLimitConfirmed();
}
