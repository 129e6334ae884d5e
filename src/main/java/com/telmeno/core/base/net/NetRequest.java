/*
 * Non-generic counterpart of the abstract base that always yields JSON object responses. A builder
 * from requestBuilder collects the settings. request() or requestOpen() then signs a header, wraps
 * the body, builds the JSON request carrying mSuccessCode and queues it. Unlike the GET variant,
 * it calls LogUtils.logv without checking isLogEnable, both when building a request and on every
 * response or error, then forwards to the optional listeners.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class NetRequest {

	protected static final String TAG = StringDecoder.decode("");

	protected JSONObject mRequestData;
	protected JSONArray mRequestArray;
	@NonNull
	protected String mRequestUrl;
	protected Response.Listener<JSONObject> mListener;
	protected Response.ErrorListener mErrorListener;
	protected Context mContext;
	protected DefaultRetryPolicy mDefaultRetryPolicy;
	protected RequestQueue mRequestQueue;
	protected int mMethod; //默认为POST
	/**
	 * Passed to the JSON request together with the header; defaults to 0.
	 */
	protected int mSuccessCode;

	protected NetRequest(NetRequestBuilder requestBuilder) {
		mRequestData = requestBuilder.requestData;
		mRequestArray = requestBuilder.requestArray;
		mRequestUrl = requestBuilder.requestUrl;
		this.mListener = requestBuilder.listener;
		this.mErrorListener = requestBuilder.errorListener;
		this.mContext = requestBuilder.context;
		this.mDefaultRetryPolicy = requestBuilder.retryPolicy;
		this.mRequestQueue = requestBuilder.requestQueue;
		this.mMethod = requestBuilder.method;
		this.mSuccessCode = requestBuilder.successCode;
	}

	/**
	 * The lambdas capture requestP so each handler logs the header belonging to its own request;
	 * the configured mMethod is used here rather than a fixed method.
	 */
	protected Request<?> createRequest(String requestP, JSONObject requestC) {
		Response.Listener<JSONObject> listener = response -> {
			handleResponse(requestP, response);
		};
		Response.ErrorListener errorListener = error -> {
			handleError(requestP, error);
		};
		StarbabaJsonObjectRequest request = new StarbabaJsonObjectRequest(mMethod, mRequestUrl, requestC, requestP, listener, errorListener,mSuccessCode);
		if(mDefaultRetryPolicy != null){
			request.setRetryPolicy(mDefaultRetryPolicy);
		}else{
			// Fallback policy: 30000 ms initial timeout, one retry, backoff multiplier 1. Volley
			// grows the timeout by the current timeout times the multiplier, so the retry waits
			// 30000 + 30000 × 1 = 60000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(
					30000,
					1,
					1f));
		}
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
		// Logs the array whenever it is non-null; otherwise logs the object, or an empty string.
		if (mRequestArray != null) {
			LogUtils.logv(TAG, StringDecoder.decode("") + mRequestArray.toString());
		} else {
			LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
		}
		LogUtils.logv(TAG, StringDecoder.decode("") + requestP);
		LogUtils.logv(TAG, StringDecoder.decode(""));

		return request;
	}

	/**
	 * Logs, then forwards; with no error listener, the failure is only logged.
	 */
	private void handleError(String requestP, VolleyError error) {
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
		LogUtils.logv(TAG, StringDecoder.decode("") + requestP);
		LogUtils.logv(TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
		LogUtils.logv(TAG, StringDecoder.decode(""));

		if (mErrorListener != null) mErrorListener.onErrorResponse(error);
	}

	/**
	 * Logs, then forwards the parsed JSON object to the success listener if one is set.
	 */
	private void handleResponse(String requestP, JSONObject response) {
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode(""));
		LogUtils.logv(TAG, StringDecoder.decode("") + mMethod);
		LogUtils.logv(TAG, StringDecoder.decode("") + mRequestUrl);
		LogUtils.logv(TAG, StringDecoder.decode("") + (mRequestData != null ? mRequestData.toString() : ""));
		LogUtils.logv(TAG, StringDecoder.decode("") + requestP);
		LogUtils.logv(TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
		LogUtils.logv(TAG, StringDecoder.decode(""));

		if (mListener != null) mListener.onResponse(response);
	}

	/**
	 * Standard signing path. On JSONException the stack trace is printed and nothing is queued, so
	 * no listener fires.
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
	 * Same flow, but signs the header with EncodeUtils.openSign.
	 */
	public final void requestOpen() {
		try {
			Request<?> jsonRequest = createRequest(transformHeader(true), transformJson());
			mRequestQueue.add(jsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The timestamp goes in before signing so the signature covers it. The signature is added
	 * afterwards, then SecureVerifier processes the complete header. Uses System time, whereas the
	 * abstract base reads TimeCompat.
	 */
	protected String transformHeader(boolean isOpen) throws JSONException {
		JSONObject requestP = NetSeverUtils.getPheadJson(mContext);
		long timestamp = System.currentTimeMillis();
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
	 * A non-empty array takes precedence; otherwise the object, which is never null after build(),
	 * is wrapped.
	 */
	protected JSONObject transformJson() {
		JSONObject requestC;
		if (mRequestArray != null && mRequestArray.length() > 0){
			requestC = NetSeverUtils.getParamJsonArray(mRequestArray);
		}else{
			requestC = NetSeverUtils.getParamJsonObject(mRequestData);
		}
		return requestC;
	}

	/**
	 * Public entry point: binds a new builder to NetWorker's queue for this context.
	 */
	public static NetRequestBuilder requestBuilder(Context context) {
		return NetRequestBuilder.createBuilder(context, NetWorker.getRequestQueue(context));
	}

	public static class NetRequestBuilder {

		private Response.Listener<JSONObject> listener;
		private Response.ErrorListener errorListener;
		private DefaultRetryPolicy retryPolicy;
		private Context context;
		private RequestQueue requestQueue;
		/**
		 * POST and success code 0 apply unless Method or SuccessCode change them.
		 */
		private int method = Request.Method.POST;
		private int successCode = 0;
		private JSONObject requestData;
		private JSONArray requestArray;
		private String requestUrl;

		private NetRequestBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Package-private factory, so code outside this package must go through requestBuilder.
		 */
		static NetRequestBuilder createBuilder(Context context, RequestQueue requestQueue) {
			NetRequestBuilder builder = new NetRequestBuilder(context);
			builder.requestQueue = requestQueue;
			return builder;
		}

		public NetRequestBuilder Fail(Response.ErrorListener listener) {
			this.errorListener = listener;

			return this;
		}

		public NetRequestBuilder Json(JSONObject requestData) {
			this.requestData = requestData;

			return this;
		}
		public NetRequestBuilder JsonArray(JSONArray requestArray) {
			this.requestArray = requestArray;

			return this;
		}

		public NetRequestBuilder Method(int method) {
			this.method = method;

			return this;
		}

		public NetRequestBuilder Success(Response.Listener<JSONObject> listener) {
			this.listener = listener;

			return this;
		}
		
		public NetRequestBuilder SuccessCode(int successCode) {
			this.successCode = successCode;

			return this;
		}

		public NetRequestBuilder Url(String url) {
			this.requestUrl = url;

			return this;
		}

		public NetRequest build() {
			// An absent body becomes an empty JSONObject, so transformJson and the logging always
			// have an object to work with.
			if(requestData == null){
				requestData = new JSONObject();
			}
			// The URL is the only required field; if it is missing, build() throws before any
			// request exists.
			if (requestUrl == null) {
				throw new IllegalArgumentException(StringDecoder.decode(""));
			}

			return new NetRequest(this);
		}

		public NetRequestBuilder retryPolicy(DefaultRetryPolicy retryPolicy) {
			this.retryPolicy = retryPolicy;
			return this;
		}
	}
}
