/*
 * Stores one timestamp per named step of a call, plus a request rd value. toString prints both,
 * for example "rd=0 {callStart=1000, dnsStart=1003}".
 */
package com.telmeno.core.base.net.okhttp;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Timings of one OkHttp call: each step stores the moment it happened.
 */
public class NetWatchBean {

    private long requestRd;
    /**
     * LinkedHashMap keeps steps in the order they first happened. A repeated step, such as
     * connectStart on a second route, overwrites its time but keeps its first position.
     */
    private final Map<String, Long> times = new LinkedHashMap<>();

    private void save(String step) {
        // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes, so the
        // difference between two steps is a duration.
        times.put(step, SystemClock.elapsedRealtime());
    }

    /**
     * requestRd is only stored and printed, and stays 0 until set.
     */
    public void saveRequestRd(long rd) {
        requestRd = rd;
    }

    public void saveCallStart() { save("callStart"); }

    public void saveCallEnd() { save("callEnd"); }

    public void saveCallFail() { save("callFail"); }

    public void saveConnectStart() { save("connectStart"); }

    public void saveConnectEnd() { save("connectEnd"); }

    public void saveDnsStart() { save("dnsStart"); }

    public void saveDnsEnd() { save("dnsEnd"); }

    public void saveRequestBodyStart() { save("requestBodyStart"); }

    public void saveRequestBodyEnd() { save("requestBodyEnd"); }

    public void saveRequestHeadersStart() { save("requestHeadersStart"); }

    public void saveRequestHeadersEnd() { save("requestHeadersEnd"); }

    public void saveResponseBodyStart() { save("responseBodyStart"); }

    public void saveResponseBodyEnd() { save("responseBodyEnd"); }

    public void saveResponseHeadersStart() { save("responseHeadersStart"); }

    public void saveResponseHeadersEnd() { save("responseHeadersEnd"); }

    public void saveSecureConnectStart() { save("secureConnectStart"); }

    public void saveSecureConnectEnd() { save("secureConnectEnd"); }

    @Override
    public String toString() {
        return "rd=" + requestRd + " " + times;
    }
}
