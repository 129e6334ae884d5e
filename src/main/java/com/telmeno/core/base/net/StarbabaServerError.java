/*
 * A VolleyError carrying a server error code and message, both set after construction. Until they
 * are set, getErrorCode gives 0 and getMessage gives null, because the override ignores
 * VolleyError's own message.
 */
package com.telmeno.core.base.net;

import com.android.volley.VolleyError;

/**
 * The server answered, but with an error code of its own.
 */
public class StarbabaServerError extends VolleyError {

    private int errorCode;
    private String message;

    public StarbabaServerError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
