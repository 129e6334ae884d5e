/*
 * Makes random session ids: a UUID's 32 hex digits without dashes.
 */
package com.telmeno.core.base.utils;

import java.util.UUID;

public class SceneUtil {

    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
