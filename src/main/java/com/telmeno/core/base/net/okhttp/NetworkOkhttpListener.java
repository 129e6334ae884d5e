/*
 * OkHttp event listener whose factory gives each call its own instance, though the instances keep
 * no state. Every event is stored in NetWatchUtil under the call's URL string. callStart creates
 * the record, later events add their step times, and callEnd logs the finished record. A failed
 * call is marked but not logged.
 */
package com.telmeno.core.base.net.okhttp;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records the steps of each OkHttp call in {@link NetWatchUtil}, keyed by the call's URL.
 */
public class NetworkOkhttpListener extends EventListener {

    private static final EventListener.Factory FACTORY = call -> new NetworkOkhttpListener();

    public static EventListener.Factory get() {
        return FACTORY;
    }

    private static String key(Call call) {
        // call.request() is the original request, so redirects and retries are recorded under the
        // first URL. Two calls to the same URL running at once use the same key.
        return call.request().url().toString();
    }

    @Override
    public void callStart(Call call) {
        // Creates this key's record before the first save; callStart is the first event OkHttp
        // sends for a call.
        NetWatchUtil.createWatch(key(call));
        NetWatchUtil.saveCallStart(key(call));
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        NetWatchUtil.saveDnsStart(key(call));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        NetWatchUtil.saveDnsEnd(key(call));
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        NetWatchUtil.saveConnectStart(key(call));
    }

    @Override
    public void secureConnectStart(Call call) {
        // Only HTTPS connections send the secure-connect events, so plain HTTP records lack these
        // two steps.
        NetWatchUtil.saveSecureConnectStart(key(call));
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        NetWatchUtil.saveSecureConnectEnd(key(call));
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        NetWatchUtil.saveConnectEnd(key(call));
    }

    @Override
    public void requestHeadersStart(Call call) {
        NetWatchUtil.saveRequestHeadersStart(key(call));
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        NetWatchUtil.saveRequestHeadersEnd(key(call));
    }

    @Override
    public void requestBodyStart(Call call) {
        NetWatchUtil.saveRequestBodyStart(key(call));
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        NetWatchUtil.saveRequestBodyEnd(key(call));
    }

    @Override
    public void responseHeadersStart(Call call) {
        NetWatchUtil.saveResponseHeadersStart(key(call));
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        NetWatchUtil.saveResponseHeadersEnd(key(call));
    }

    @Override
    public void responseBodyStart(Call call) {
        NetWatchUtil.saveResponseBodyStart(key(call));
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        NetWatchUtil.saveResponseBodyEnd(key(call));
    }

    @Override
    public void callEnd(Call call) {
        NetWatchUtil.saveCallEnd(key(call));
        // Logged with a null tag; the record's toString supplies rd and the step times.
        LogUtils.logv(null, key(call) + " " + NetWatchUtil.getWatchBean(key(call)));
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // A failure only marks the step; unlike callEnd, nothing is logged.
        NetWatchUtil.saveCallFail(key(call));
    }
}
