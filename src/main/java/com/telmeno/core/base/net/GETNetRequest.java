/*
 * Plain-text GET request built on the signing base. requestBuilder wires a builder to NetWorker's
 * shared queue, build() insists on a URL, and createRequest issues a Volley StringRequest to that
 * URL. Responses and errors go through private handlers that optionally log the request details
 * and then forward to the caller's listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class GETNetRequest extends AbstractNetRequest<GETNetRequest, String> {

    protected GETNetRequest(AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder) {
        super(requestBuilder);
    }

    /**
     * Each call returns a fresh builder bound to the queue NetWorker gives for this context.
     */
    public static AbstractNetRequestBuilder<GETNetRequest, String> requestBuilder(Context context){
        return new GETNetBuilder(context, NetWorker.getRequestQueue(context));
    }

    @Override
    protected Request<?> createRequest(String requestP, JSONObject requestC) {
        // The lambdas capture requestP so the handlers can log the exact header built for this
        // request.
        Response.Listener<String> listener = response -> handleResponse(requestP, response);

        Response.ErrorListener errorListener = error -> handleError(requestP, error);

        Request<String> request = new StringRequest(Request.Method.GET, mRequestUrl, listener, errorListener);
        // Without a caller-supplied policy, the request keeps Volley's default retry behaviour.
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        }
        return request;

    }

    /**
     * Logging happens only when LogUtils reports it enabled. The error listener is then invoked if
     * set; without one, the error is dropped silently.
     */
    private void handleError(String requestP, VolleyError error) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestP);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (mErrorListener != null) mErrorListener.onErrorResponse(error);
    }

    /**
     * Same pattern as handleError: an optional log of method, URL, body and header, then the raw
     * response string goes to the success listener if one was set.
     */
    private void handleResponse(String requestP, String response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + requestP);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (mListener != null) mListener.onResponse(response);
    }

    /**
     * Private, so callers get it only through requestBuilder.
     */
    private static class GETNetBuilder extends AbstractNetRequestBuilder<GETNetRequest, String>{
        protected GETNetBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public GETNetRequest build(){
            // Only the URL is validated; payload and listeners may stay null.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new GETNetRequest(this);

        }
    }
}
