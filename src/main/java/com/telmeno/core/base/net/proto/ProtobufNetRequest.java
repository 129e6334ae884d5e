/*
 * Sends a protobuf request body through Volley and hands back a typed protobuf response. Callers
 * start at requestBuilder, which binds a request queue and a response prototype. They add a body
 * with RequestProtobuf, then call build(). createRequest wraps the state in a ProtobufRequest
 * whose listeners log when logging is enabled and then forward to the listeners held by
 * AbstractNetRequest. ProtobufRequest serializes the body and keeps the reply as raw bytes until
 * delivery. At delivery it reads a NetProtobuf.Response wrapper and, on code 0, rebuilds the
 * wrapper's data as the prototype's type; any other code, or a parse failure, goes to the error
 * listener.
 */
package com.telmeno.core.base.net.proto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.telmeno.core.base.net.AbstractNetRequest;
import com.telmeno.core.base.net.NetWorker;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * T is the response message type; the prototype instance of T decides which type the wrapper's
 * data is parsed into.
 */
public class ProtobufNetRequest<T extends Message> extends AbstractNetRequest<ProtobufNetRequest<T>, T> {

    /**
     * Request body
     */
    private final Message requestMessage;
    /**
     * Template instance
     */
    private final T prototype;

    /**
     * Construct Request with builder
     *
     * @param builder
     */
    protected ProtobufNetRequest(final ProtobufBuilder<T> builder) {
        super(builder);
        this.requestMessage = builder.requestMessage;
        this.prototype = builder.prototype;
        // Uses the same value that ProtobufRequest.deliverResponse compares the wrapper code
        // against, so both layers treat 0 as success.
        this.mSuccessCode = ProtobufRequest.STATUS_SUCCESS;

    }

    //err
    private void notifyErrorListener(String token, VolleyError error) {
        // The request body is printed as JSON only when present, and a null error prints as an
        // empty message rather than throwing.
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

            String logMethod = StringDecoder.decode("") + mMethod;
            LogUtils.logv(StringDecoder.decode(""), logMethod);
            String logUrl = StringDecoder.decode("") + mRequestUrl;
            LogUtils.logv(StringDecoder.decode(""), logUrl);

            String logBDY = StringDecoder.decode("");
            if (requestMessage != null) {
                logBDY += JsonFormat.printToString(requestMessage);
            }
            LogUtils.logv(StringDecoder.decode(""), logBDY);

            String logAutToken = StringDecoder.decode("") + token;
            LogUtils.logv(StringDecoder.decode(""), logAutToken);
            String logError = StringDecoder.decode("") + (error != null ? error.getMessage() : "");
            LogUtils.logv(StringDecoder.decode(""), logError);

            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // The field is read once into a local so the null check and the call use the same
        // listener; the error is forwarded unchanged.
        Response.ErrorListener errorListener = mErrorListener;
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    //success
    private void notifyResponseListener(String token, T response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

            String logMethod = StringDecoder.decode("") + mMethod;
            LogUtils.logv(StringDecoder.decode(""), logMethod);
            String logUrl = StringDecoder.decode("") + mRequestUrl;
            LogUtils.logv(StringDecoder.decode(""), logUrl);

            String logBDY = StringDecoder.decode("");
            if (requestMessage != null) {
                logBDY += JsonFormat.printToString(requestMessage);
            }
            LogUtils.logv(StringDecoder.decode(""), logBDY);

            String logAutToken = StringDecoder.decode("") + token;
            LogUtils.logv(StringDecoder.decode(""), logAutToken);
            // A null response is logged as empty; JsonFormat is only called on a non-null message.
            String logResponse = StringDecoder.decode("") + (response != null ? JsonFormat.printToString(response) : "");
            LogUtils.logv(StringDecoder.decode(""), logResponse);

            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Forwards the already-built message; a null listener means the response is dropped after
        // logging.
        Response.Listener<T> listener = mListener;
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * This is the only way to obtain a builder, because setPrototype and the builder constructor
     * are private; the queue comes from NetWorker.getRequestQueue(context).
     */
    public static <T extends Message> ProtobufBuilder<T> requestBuilder(Context context, T prototype) {
        return new ProtobufBuilder<T>(context, NetWorker.getRequestQueue(context)).setPrototype(prototype);
    }

    @Override
    protected Request<?> createRequest(String token, JSONObject data) {
        // Both lambdas capture the token, so the logs of each outcome show the token that was
        // actually sent.
        Response.Listener<T> responseListener = responseEntity -> ProtobufNetRequest.this.notifyResponseListener(token, responseEntity);
        Response.ErrorListener errorListener = error -> ProtobufNetRequest.this.notifyErrorListener(token, error);
        Request request = new ProtobufRequest<>(mMethod, mRequestUrl, token, requestMessage, prototype,
                responseListener, errorListener);
        if (mDefaultRetryPolicy != null) {
            request.setRetryPolicy(mDefaultRetryPolicy);
        } else {
            // With no custom policy, each attempt waits up to 30000 ms and is retried once; the
            // multiplier of 1.0 keeps the timeout at 30000 ms on the retry.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        }

        if (LogUtils.isLogEnable()) {
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));

            String logMethod = StringDecoder.decode("") + mMethod;
            LogUtils.logv(StringDecoder.decode(""), logMethod);
            String logUrl = StringDecoder.decode("") + mRequestUrl;
            LogUtils.logv(StringDecoder.decode(""), logUrl);

            // When the base class holds a request array, it is logged in place of the body; the
            // ProtobufRequest built above still carries requestMessage either way.
            if (mRequestArray != null) {
                String logArray = StringDecoder.decode("") + mRequestArray.toString();
                LogUtils.logv(StringDecoder.decode(""), logArray);
            } else {
                String logBDY = StringDecoder.decode("");
                if (requestMessage != null) {
                    logBDY += JsonFormat.printToString(requestMessage);
                }
                LogUtils.logv(StringDecoder.decode(""), logBDY);
            }

            String logAutToken = StringDecoder.decode("") + token;
            LogUtils.logv(StringDecoder.decode(""), logAutToken);

            LogUtils.logv(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }

    /**
     * protobuf request.
     *
     * @param <T> protobuf response entity.
     */
    public static class ProtobufRequest<T extends Message> extends Request<byte[]> {
        /**
         * Success code
         */
        public final static int STATUS_SUCCESS = 0x00000000;

        /**
         * Token
         */
        private final String token;

        /**
         * Request body
         */
        private final MessageLite body;

        /**
         * Request Listener
         */
        private final Response.Listener<T> listener;

        /**
         * Lock
         */
        private final Object lock = new Object();

        /**
         * Prototype for Protobuf instances.
         */
        private final T responsePrototype;

        /**
         * Construct a Protobuf request.
         *
         * @param method            the request {@link Method} to use.
         * @param url               URL to fetch.
         * @param token             token
         * @param body              the body data to use.
         * @param responsePrototype For parsing reponse, the prototype for creating protocol
         *                          buffer Message instance.
         * @param listener          Listener to receive the parsed response.
         * @param errorListener     Error listener, or null to ignore errors.
         */
        public ProtobufRequest(final int method, final String url,
                               final String token, final MessageLite body,
                               final T responsePrototype,
                               final Response.Listener<T> listener,
                               @Nullable final Response.ErrorListener errorListener) {
            // The error listener goes to Volley's base Request, which calls it through
            // deliverError; the success listener is kept here for deliverResponse.
            super(method, url, errorListener);
            this.token = token;
            this.body = body;
            this.listener = listener;
            this.responsePrototype = responsePrototype;
        }

        @Override
        public byte[] getBody() {
            // The body is serialized to protobuf wire bytes on each call; a null body sends no
            // body.
            return this.body != null ? this.body.toByteArray() : null;
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode("");
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty token yields a map holding only that one header; a null or empty token
            // falls back to the base class headers.
            if (!TextUtils.isEmpty(this.token)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), this.token);
                return headers;
            }
            return super.getHeaders();
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(
                NetworkResponse response) {
            try {
                // No decoding happens here, only cache metadata is derived from the headers;
                // decoding is deferred to deliverResponse, which routes its failures through
                // deliverError.
                return Response.success(response.data,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (final Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(final byte[] response) {
            try {
                // Parse raw data into the response wrapper; its data is then built with the prototype.
                NetProtobuf.Response msg = NetProtobuf.Response.parseFrom(response);

                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(msg));
                // Only code 0 counts as success; every other code becomes a server error even if
                // data is present.
                if (msg.getCode() == STATUS_SUCCESS) {
                    Response.Listener<T> localListener = null;
                    if (this.listener != null) {
                        // The listener field is final, so the lock only guards this single read.
                        synchronized (lock) {
                            localListener = this.listener;
                        }

                        // newBuilderForType gives a builder of the prototype's concrete type, and
                        // mergeFrom parses the wrapper's data bytes into it. For example, a
                        // default instance of some message type as prototype yields a filled
                        // instance of that type. Malformed data throws
                        // InvalidProtocolBufferException, which is caught below.
                        T result = (T) responsePrototype.newBuilderForType().mergeFrom(msg.getData()).build();

                        localListener.onResponse(result);
                    }
                } else {
                    // The server's code and message are copied into the error, so callers can tell
                    // server rejections apart from parse failures.
                    StarbabaServerError error = new StarbabaServerError();
                    error.setErrorCode(msg.getCode());
                    error.setMessage(msg.getMsg());
                    deliverError(error);
                }
            } catch (final InvalidProtocolBufferException e) {
                if (LogUtils.isLogEnable()) {
                    e.printStackTrace();
                }

                // The parse exception is wrapped as Volley's ParseError, keeping its stack trace,
                // so both bad wrapper bytes and bad data bytes reach the error listener.
                ParseError parseError = new ParseError(e);
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }
    }

    //builder pattern
    public static class ProtobufBuilder<T extends Message> extends AbstractNetRequestBuilder<ProtobufNetRequest<T>, T> {
        /**
         * Set only through requestBuilder; it becomes the response prototype for ProtobufRequest.
         */
        private T prototype;
        private Message requestMessage;

        private ProtobufBuilder<T> setPrototype(T prototype) {
            this.prototype = prototype;
            return this;
        }

        /**
         * The body may be any Message type, independent of T; if this is never called, the request
         * is sent without a body.
         */
        public <M extends Message> ProtobufBuilder<T> RequestProtobuf(M requestMessage) {
            this.requestMessage = requestMessage;
            return this;
        }

        private ProtobufBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public ProtobufNetRequest<T> build() {
            // Missing request data defaults to an empty JSONObject, so the base request never
            // receives null data.
            if (this.mRequestData == null) {
                this.mRequestData = new JSONObject();
            }

            // A URL is mandatory; without one, build() throws before any request object exists.
            if (this.mRequestUrl == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            return new ProtobufNetRequest<>(this);
        }
    }
}
