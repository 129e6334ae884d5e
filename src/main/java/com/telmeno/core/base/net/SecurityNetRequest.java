/*
 * Sends Volley requests whose JSON body is encoded with EncodeUtils and whose response body is
 * decoded back before use. The builder defaults the request data to an empty object and requires a
 * URL. createRequest wraps the data and token in SecurityJsonObjectRequest and sets a retry
 * policy. On the response path, the raw bytes are decoded and the envelope's code is compared with
 * mSuccessCode. On a match, a string field is parsed into a JSONObject for notifySuccess; any
 * other code or failure reaches notifyError through Volley's error path.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 *
 * 請求消息体加密
 */
public final class SecurityNetRequest extends AbstractNetRequest<SecurityNetRequest, JSONObject> {
    protected SecurityNetRequest(AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> builder) {
        super(builder);
        // The 0 travels through createRequest into SecurityJsonObjectRequest, where the response
        // envelope's code is compared against it.
        mSuccessCode = 0;

    }

    /**
     * When logging is on, it logs the method, URL, request data, token and error message, with a
     * null error logged as empty. It then forwards the error only if an error listener was set.
     */
    private void notifyError(String token, VolleyError volleyError) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + token);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (volleyError != null ? volleyError.getMessage() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

        }
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(volleyError);
        }
    }

    /**
     * Mirrors notifyError for the success path, logging the parsed response before handing it to
     * mListener.
     */
    private void notifySuccess(String token, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + token);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public static AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> requestBuilder(Context context) {
        // Every request from this builder goes onto the shared queue returned by NetWorker for
        // this context.
        return new SecurityBuilder(context, NetWorker.getRequestQueue(context));
    }

    private static class SecurityBuilder extends AbstractNetRequestBuilder<SecurityNetRequest, JSONObject> {
        protected SecurityBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public SecurityNetRequest build() {
            // An empty object keeps the later jsonRequest.toString() encoding from running on
            // null.
            if (mRequestData == null) {
                mRequestData = new JSONObject();
            }
            // A missing URL fails at build time instead of when the request is queued.
            if (mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new SecurityNetRequest(this);
        }
    }

    @Override
    protected Request<?> createRequest(String token, final JSONObject requestData) {
        // The lambdas capture the token so the success and error logs show the token this request
        // used.
        Response.Listener<JSONObject> successListener = response -> notifySuccess(token, response);
        Response.ErrorListener errorListener = error -> notifyError(token, error);

        SecurityJsonObjectRequest jsonObjectRequest = new SecurityJsonObjectRequest(mMethod, mRequestUrl, requestData, token, successListener, errorListener, mSuccessCode);
        if (mDefaultRetryPolicy != null) {
            jsonObjectRequest.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // The default allows a 30 s timeout and one retry, and the 1.0 backoff multiplier
            // gives the retry the same 30 s.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        }

        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mMethod);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestUrl);
            // The log shows the array when one is set, although the body built above always comes
            // from requestData.
            if (mRequestArray != null) {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + mRequestArray.toString());
            } else {
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + (mRequestData !=
                        null ? mRequestData.toString() : ""));
            }
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + token);
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return jsonObjectRequest;
    }

    /**
     * Typed as String so the decoded payload field can be handed to dispatchResponse, which turns
     * it into the JSONObject the outer listener expects.
     */
    private static class SecurityJsonObjectRequest extends JsonRequest<String> {
        public static final int STATUS_SUCCESS = 0;
        private String authToken;
        private int successCode = STATUS_SUCCESS;

        public SecurityJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                         String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener , int successCode) {
            // Volley sends the EncodeUtils form of the JSON text as the body, and the adapter
            // lambda converts each delivered string.
            super(method, url, EncodeUtils.encode(jsonRequest.toString()),  body -> dispatchResponse(listener, errorListener, body), errorListener);
            if (LogUtils.isLogEnable()) {
                // Encodes a second time only so the log shows exactly what is sent.
                String encodedBody = EncodeUtils.encode(jsonRequest.toString());
                LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode("") + encodedBody);
            }
            this.successCode = successCode;
            authToken = token;
            // A token that parses as JSON and contains a certain key is re-serialized without that
            // key. A token that is not JSON is kept unchanged.
            try {
                JSONObject tokenObject = new JSONObject(authToken);
                if (tokenObject.has(StringDecoder.decode(""))) {
                    tokenObject.remove(StringDecoder.decode(""));
                    authToken = tokenObject.toString();
                }
            } catch (JSONException e) {
                // error token format
            }
        }

        /**
         * A body that is not valid JSON is turned into a VolleyError for the error listener. When
         * there is no success listener, nothing is delivered.
         */
        private static void dispatchResponse(Response.Listener<JSONObject> listener,
                                             Response.ErrorListener errorListener, String body) {
            if (listener != null) {
                try {
                    listener.onResponse(new JSONObject(body));
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError(e));
                }
            }
            return;
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // With a token, the headers hold only the token header; without one, Volley's default
            // headers are used.
            if (!TextUtils.isEmpty(authToken)) {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(StringDecoder.decode(""), authToken);
                return headers;
            } else {
                return super.getHeaders();
            }
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The bytes become a String in the platform default charset before decoding, and
                // any failure becomes a ParseError on the error path.
                String json = EncodeUtils.decode(new String(response.data));
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + response);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                // optInt yields 0 when the field is missing, so with the default success code of 0
                // an envelope without a code counts as success.
                int code = jsonObject.optInt(StringDecoder.decode(""));
                if (code == successCode) {
                    // optString returns an empty string rather than null for a missing field, so
                    // the branch really depends on the equals comparison.
                    if (jsonObject.optString(StringDecoder.decode("")) != null
                            && !StringDecoder.decode("").equals(jsonObject.optString(StringDecoder.decode("")))) {
                        super.deliverResponse(jsonObject.optString(StringDecoder.decode("")));
                    } else {
                        super.deliverResponse(StringDecoder.decode(""));
                    }
                } else {
                    // A non-success code reaches notifyError as a StarbabaServerError carrying the
                    // server's code and message.
                    String msg = jsonObject.optString(StringDecoder.decode(""));
                    StarbabaServerError starbabaServerError = new StarbabaServerError();
                    starbabaServerError.setErrorCode(code);
                    starbabaServerError.setMessage(msg);
                    deliverError(starbabaServerError);
                }
            } catch (Exception e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                //附带原始异常的堆栈信息
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);

            }
        }
    }
}
