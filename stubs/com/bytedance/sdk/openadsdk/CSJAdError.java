/*
 * Stand-in for the Bytedance/CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
