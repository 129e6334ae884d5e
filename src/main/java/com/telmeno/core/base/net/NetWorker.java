package com.telmeno.core.base.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.telmeno.core.adcore.core.AdCoreHelper;

/**
 * The SDK's single Volley queue. Its stack resolves a URL without a scheme against the SDK's base address.
 */
public class NetWorker {

    private static volatile RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (NetWorker.class) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(NetWorker::resolveUrl));
                }
            }
        }
        return requestQueue;
    }

    public static String resolveUrl(String url) {
        String baseUrl = AdCoreHelper.getParams().getBaseUrl();
        if (TextUtils.isEmpty(baseUrl) || url == null || !TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return url;
        }
        return baseUrl.endsWith("/") || url.startsWith("/") ? baseUrl + url : baseUrl + "/" + url;
    }
}
