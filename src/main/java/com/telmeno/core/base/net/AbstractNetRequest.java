/*
 * Generic base for signed Volley requests: a builder subclass collects URL, payload, method,
 * listeners, retry policy and queue, and the constructor copies them into fields. request() then
 * builds a signed header string with transformHeader, wraps the payload with transformJson, passes
 * both to the subclass's createRequest and adds the result to the queue. The self-referencing type
 * T lets each builder's build() return the concrete request type, while U is the response type
 * delivered to the success listener.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 网络请求基类
 */
public abstract class AbstractNetRequest<T extends AbstractNetRequest<T,U>, U> {

    protected static final String TAG = StringDecoder.decode("");
    protected JSONArray mRequestArray;
    protected JSONObject mRequestData;
    /**
     * Marked non-null, but the base builder accepts a null Url; only a subclass build() check,
     * such as GETNetBuilder's, rejects it.
     */
    @NonNull
    protected String mRequestUrl;
    protected Response.Listener<U> mListener;
    protected Response.ErrorListener mErrorListener;
    protected Context mContext;
    protected DefaultRetryPolicy mDefaultRetryPolicy;
    protected RequestQueue mRequestQueue;
    protected int mMethod;
    protected int mSuccessCode;

    protected AbstractNetRequest(AbstractNetRequestBuilder<T,U> requestBuilder){
        mRequestData = requestBuilder.mRequestData;
        mRequestArray = requestBuilder.mRequestArray;
        mRequestUrl = requestBuilder.mRequestUrl;
        this.mListener = requestBuilder.mListener;
        this.mErrorListener = requestBuilder.mErrorListener;
        this.mContext = requestBuilder.mContext;
        this.mDefaultRetryPolicy = requestBuilder.mDefaultRetryPolicy;
        this.mRequestQueue = requestBuilder.mRequestQueue;
        this.mMethod = requestBuilder.mMethod;
        this.mSuccessCode = requestBuilder.mSuccessCode;
    }

    /**
     * Subclasses turn the serialized header (requestP) and the wrapped body (requestC) into a
     * Volley request with their own listeners and retry policy.
     */
    protected abstract Request<?> createRequest(String requestP, JSONObject requestC);

    /**
     * Always signs with the non-open variant. A JSONException while building the header is only
     * printed, so the request is never queued and neither listener is called.
     */
    public final void request() {
        try {
            Request<?> jsonRequest = createRequest(transformHeader(false), transformJson());
            mRequestQueue.add(jsonRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the device header object and stamps the current time into it before signing, so the
     * signature covers the timestamp. It then stores the signature under a second key. isOpen
     * chooses openSign instead of sign. SecureVerifier runs last and sees the finished, signed
     * header.
     */
    protected String transformHeader(boolean isOpen) throws JSONException {
        JSONObject requestP = NetSeverUtils.getPheadJson(mContext);
        long timestamp = TimeCompat.currentTimeMillis();
        requestP.put(StringDecoder.decode(""), timestamp);
        String versionKey;
        if (isOpen) {
            versionKey = EncodeUtils.openSign(requestP);
        } else {
            versionKey = EncodeUtils.sign(requestP);
        }
        requestP.put(StringDecoder.decode(""), versionKey);
        SecureVerifier.SecureVerifyAdHead(requestP);
        return requestP.toString();
    }

    /**
     * A non-empty array takes precedence; for example, an array of length 0 falls back to
     * mRequestData instead.
     */
    protected JSONObject transformJson() {
        JSONObject requestC;
        if (mRequestArray != null && mRequestArray.length() > 0) {
            requestC = NetSeverUtils.getParamJsonArray(mRequestArray);
        } else {
            requestC = NetSeverUtils.getParamJsonObject(mRequestData);
        }
        return requestC;
    }

    /**
     * Fluent builder whose setters return the base builder type, so build() must be called last to
     * get the concrete T.
     */
    public static abstract class AbstractNetRequestBuilder<T extends AbstractNetRequest<T,U>, U> {
        protected Response.Listener<U> mListener;
        protected Response.ErrorListener mErrorListener;
        protected DefaultRetryPolicy mDefaultRetryPolicy;
        protected Context mContext;
        protected RequestQueue mRequestQueue;
        /**
         * Defaults are POST and success code 0 unless Method or SuccessCode override them.
         */
        protected int mMethod = Request.Method.POST;
        protected int mSuccessCode = 0;
        protected JSONObject mRequestData;
        protected JSONArray mRequestArray;
        protected String mRequestUrl;

        protected AbstractNetRequestBuilder(Context context, RequestQueue requestQueue) {
            this.mContext = context;
            this.mRequestQueue = requestQueue;
        }

        public abstract T build();

        public AbstractNetRequestBuilder<T,U> Fail(Response.ErrorListener listener) {
            this.mErrorListener = listener;

            return this;
        }

        public AbstractNetRequestBuilder<T,U> Json(JSONObject requestData) {
            this.mRequestData = requestData;

            return this;
        }

        public AbstractNetRequestBuilder<T,U> JsonArray(JSONArray requestArray) {
            this.mRequestArray = requestArray;

            return this;
        }

        public AbstractNetRequestBuilder<T,U> Method(int method) {
            this.mMethod = method;

            return this;
        }

        public AbstractNetRequestBuilder<T,U> Success(Response.Listener<U> listener) {
            this.mListener = listener;

            return this;
        }

        public AbstractNetRequestBuilder<T,U> SuccessCode(int successCode) {
            this.mSuccessCode = successCode;

            return this;
        }

        public AbstractNetRequestBuilder<T,U> Url(String url) {
            this.mRequestUrl = url;

            return this;
        }

        public AbstractNetRequestBuilder<T,U> retryPolicy(DefaultRetryPolicy retryPolicy) {
            this.mDefaultRetryPolicy = retryPolicy;
            return this;
        }
    }
}
