/*
 * Sends JSON API calls through one lazily created OkHttp client and delivers the results to
 * Volley-style listeners on the UI thread. request builds one header value from NetSeverUtils'
 * header JSON, adding a timestamp and an EncodeUtils signature. With params it posts them wrapped
 * in an outer object and encoded by EncodeUtils; without params it sends a GET. Then it enqueues
 * the call. The callback decodes the body. A numeric code of 0 hands a nested object to the
 * success listener. Any other code becomes a StarbabaServerError, and transport failures, a
 * missing body or parse exceptions become VolleyErrors. The two log helpers print the request,
 * params, header and outcome when logging is enabled.
 */
package com.telmeno.core.base.net.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class OkhttpNetRequest {
    protected static final String TAG = StringDecoder.decode("");
    private static OkHttpClient client;

    /**
     * Called only from inside the UI-thread runnables, so the log lines come out in the same order
     * as the listener callbacks. Null params are logged as an empty string.
     */
    private static void logFailure(@NonNull Call call, String headerJson, JSONObject params, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));


            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG, StringDecoder.decode("") + (params == null ? "" : params.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + headerJson);

            LogUtils.logv(TAG, StringDecoder.decode("") + e.getMessage());
            LogUtils.logv(TAG,  StringDecoder.decode(""));
        }
    }
    /**
     * Also used for server-side error codes, because the HTTP exchange itself completed and a JSON
     * body was read.
     */
    private static void logSuccess(@NonNull Call call, String headerJson, JSONObject params, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(TAG, StringDecoder.decode(""));
            LogUtils.logv(TAG, StringDecoder.decode(""));
            Request request = call.request();
            LogUtils.logv(TAG, StringDecoder.decode("") + request.method());
            LogUtils.logv(TAG, StringDecoder.decode("") + request.url());
            LogUtils.logv(TAG, StringDecoder.decode("") + (params == null ? "" : params.toString()));
            LogUtils.logv(TAG, StringDecoder.decode("") + headerJson);
            LogUtils.logv(TAG, StringDecoder.decode("") + response);

            LogUtils.logv(TAG,  StringDecoder.decode(""));
        }
    }

    /**
     * Built on first use and then reused, so every request shares one connection pool, a 30-second
     * connect timeout, retry on connection failure, and the event listener factory from
     * NetworkOkhttpListener.
     */
    public static OkHttpClient newOkHttpClient() {
        if (client == null) {

            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetworkOkhttpListener.get())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /***
     * Sends params as an encoded POST body when present, otherwise a plain GET.
     */
    public static void request(Context context, String url, JSONObject params,
                               final Response.Listener<JSONObject> successListener, final Response.ErrorListener errorListener) {
        JSONObject pheadJson = NetSeverUtils.getPheadJson(context);
        try {
            //add timestamp
            pheadJson.put(StringDecoder.decode(""), System.currentTimeMillis());
            String sign = EncodeUtils.sign(pheadJson);
            pheadJson.put(StringDecoder.decode(""), sign);
        } catch (JSONException e) {

        }
        // This serialized header is captured by the callbacks below, so the logs show exactly the
        // header that was sent.
        String headerJson = pheadJson.toString();
        Headers.Builder headerBuild = new Headers.Builder();
        try {
            // addUnsafeNonAscii lets the header value carry non-ASCII characters, which OkHttp's
            // plain add rejects.
            headerBuild.addUnsafeNonAscii(StringDecoder.decode(""), headerJson);
        } catch (IllegalArgumentException e) {
            // HTTP has no header without a name: a hidden name that came out empty is left out
        }
        Request.Builder builder = new Request.Builder().url(NetWorker.resolveUrl(url)).headers(headerBuild.build());
        //请求body
        if (params != null) {
            // The caller's params are nested under one key of an outer object, and only that outer
            // object is encoded into the body.
            JSONObject req = new JSONObject();
            try {
                req.put(StringDecoder.decode(""), params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calling post switches the method to POST; without params the builder keeps its
            // default GET.
            builder.post(RequestBody.create(MediaType.parse(StringDecoder.decode("")), EncodeUtils.encode(req.toString())));
        }

        Request request = builder.build();

        // enqueue runs the call asynchronously, and OkHttp invokes the callbacks on its own worker
        // threads, so each listener call is posted to the UI thread.
        newOkHttpClient().newCall(request).enqueue(new Callback() {


            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // When errorListener is null, the failure is dropped without logging.
                if (errorListener != null) {
                    ThreadUtils.runInUIThread(() -> {
                        logFailure(call, headerJson, params, e);
                        errorListener.onErrorResponse(new VolleyError(e.getMessage()));
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // string() reads the whole body and can be consumed only once, so the
                        // decoded text is parsed immediately.
                        String responseJson = EncodeUtils.decode(body.string());
                        JSONObject json = new JSONObject(responseJson);
                        // optInt returns 0 when the code is missing or not numeric. Such a
                        // response therefore takes the success branch.
                        int errorCode = json.optInt(StringDecoder.decode(""));
                        if (errorCode == 0) {
                            if (successListener != null)
                                ThreadUtils.runInUIThread(() -> {
                                    logSuccess(call, headerJson,params,json);
                                    // optJSONObject returns null if the nested key is missing or
                                    // not an object, so the success listener can receive null.
                                    successListener.onResponse(json.optJSONObject(StringDecoder.decode("")));
                                });
                        } else {
                            String errorMsg = json.optString(StringDecoder.decode(""));
                            // The server's code and message are copied into the error so that
                            // listeners can branch on the code.
                            StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(errorCode);
                            error.setMessage(errorMsg);
                            if (errorListener != null)
                                ThreadUtils.runInUIThread(() -> {
                                    logSuccess(call, headerJson, params, json);
                                    errorListener.onErrorResponse(error);

                                });
                        }
                    } else {
                        // A null body is reported as a ParseError wrapping a NullPointerException.
                        // The stack trace is copied so it points at this handler.
                        NullPointerException bodyError = new NullPointerException(StringDecoder.decode(""));
                        VolleyError error = new ParseError(bodyError);
                        error.setStackTrace(bodyError.getStackTrace());
                        if (errorListener != null)
                            ThreadUtils.runInUIThread(() -> {
                                logFailure(call, headerJson, params, bodyError);
                                errorListener.onErrorResponse(error);

                            });
                    }
                } catch (Exception e) {
                    // The catch handles IOException from reading the body, JSONException from
                    // parsing, and any exception from EncodeUtils.decode, and turns each into a
                    // ParseError.
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    VolleyError parseError = new ParseError(e);
                    parseError.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runInUIThread(() -> {
                            logFailure(call, headerJson, params, e);
                            errorListener.onErrorResponse(parseError);
                        });
                    }
                }
            }
        });
    }

}
