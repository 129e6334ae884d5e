/*
 * Fixed at construction: the code and message given to the constructor come back as they are,
 * including a null message.
 */
package com.telmeno.core.adcore.core.bean;

/**
 * 广告错误：错误码和说明。
 */
public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
