/*
 * Lazily builds the single Volley queue that all the SDK's requests share. Its stack first
 * resolves each URL through resolveUrl against CoreParams' baseUrl. It then hands
 * HttpURLConnection a NamedHeaders copy of the request, while Volley still parses and delivers the
 * result through the original request.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.telmeno.core.adcore.core.AdCoreHelper;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's single Volley queue. Its stack resolves a URL without a scheme against the SDK's base address.
 */
public class NetWorker {

    /**
     * volatile lets the double-checked creation below publish a fully built queue to other
     * threads.
     */
    private static volatile RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (NetWorker.class) {
                if (requestQueue == null) {
                    // Uses the application context, so a queue that lives as long as the process
                    // keeps no caller's Activity alive.
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new SdkStack());
                }
            }
        }
        return requestQueue;
    }

    public static String resolveUrl(String url) {
        String baseUrl = AdCoreHelper.getParams().getBaseUrl();
        // The URL is left as is when no base is set, when the URL is null, or when Uri.parse finds
        // a scheme in it, which also happens for a shape like "a:b".
        if (TextUtils.isEmpty(baseUrl) || url == null || !TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return url;
        }
        // Trims slashes at the join so exactly one remains: base "host/api//" with "/ad/list"
        // gives "host/api/ad/list".
        return baseUrl.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }

    private static class SdkStack extends HurlStack {

        SdkStack() {
            super(NetWorker::resolveUrl);
        }

        @Override
        public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            return super.performRequest(new NamedHeaders(request), additionalHeaders);
        }
    }

    /**
     * The request as the stack sends it. HTTP has no header without a name, so a header whose hidden name
     * came out empty is left out.
     */
    private static class NamedHeaders extends Request<Object> {

        private final Request<?> request;

        NamedHeaders(Request<?> request) {
            super(request.getMethod(), request.getUrl(), null);
            this.request = request;
            // Shares the original retry policy so the stack reads its current timeout, which grows
            // on retries, instead of Volley's default.
            setRetryPolicy(request.getRetryPolicy());
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Copied first, because the original map may be unmodifiable and must not be changed.
            Map<String, String> headers = new HashMap<>(request.getHeaders());
            headers.remove("");
            return headers;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return request.getBody();
        }

        @Override
        public String getBodyContentType() {
            return request.getBodyContentType();
        }

        @Override
        public byte[] getPostBody() throws AuthFailureError {
            return request.getPostBody();
        }

        @Override
        public String getPostBodyContentType() {
            return request.getPostBodyContentType();
        }

        /**
         * The stack never parses or delivers through this copy, so these two methods stay empty.
         */
        @Override
        protected Response<Object> parseNetworkResponse(NetworkResponse response) {
            return null;
        }

        @Override
        protected void deliverResponse(Object response) {
        }
    }
}
