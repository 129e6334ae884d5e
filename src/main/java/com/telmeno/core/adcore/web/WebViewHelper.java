/*
 * Runs a script in a WebView and drops its result; a null view is ignored. The call must be made
 * on the UI thread.
 */
package com.telmeno.core.adcore.web;

import android.webkit.WebView;

/**
 * Runs JavaScript in a web page.
 */
public class WebViewHelper {

    public static void callJs(WebView webView, String js) {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(js, null);
    }
}
