/*
 * Tracks network timing per request in a static concurrent map keyed by a request string.
 * createWatch has to run first for a key. It parses a numeric rd value out of the key and stores a
 * new NetWatchBean under that key. Each save* method then looks up the bean and forwards one call
 * event to it, doing nothing when no bean exists, so events that arrive before createWatch are
 * lost. Nothing in this class removes an entry, so getWatchBean still returns the bean after the
 * call ends.
 */
package com.telmeno.core.base.net.okhttp;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringDecoder;

public class NetWatchUtil {
    /**
     * A ConcurrentHashMap lets callbacks from different network threads record events at the same
     * time. It rejects null keys.
     */
    private static Map<String, NetWatchBean> watchBeans = new ConcurrentHashMap<String, NetWatchBean>();

    public static void createWatch(String key) {
        NetWatchBean bean = new NetWatchBean();

        // rd stays 0 when no token carries the prefix or when the text after the prefix is not a
        // valid long.
        long rd = 0;
        // With false, the delimiter characters are dropped rather than returned as tokens, so only
        // the segments between them are checked.
        StringTokenizer tokenizer = new StringTokenizer(key, StringDecoder.decode("EhE="), false);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token != null && token.startsWith(StringDecoder.decode("X1MK"))) {
                try {
                    // replace strips every occurrence of the prefix, not only the leading one,
                    // before parsing. A token made of the prefix followed by 123 yields 123, and
                    // any parse failure is swallowed, leaving rd at 0.
                    rd = Long.parseLong(token.replace(StringDecoder.decode("X1MK"), ""));
                } catch (Exception e) {
                }
                // only the first matching token is considered
                break;
            }
        }
        bean.saveRequestRd(rd);
        // put replaces any bean already stored for the same key, which discards the timings
        // recorded for it so far.
        watchBeans.put(key, bean);

    }

    /**
     * Returns null for a key that createWatch never registered.
     */
    public static NetWatchBean getWatchBean(String key) {
        return watchBeans.get(key);

    }

    /**
     * Every save* forwarder from here on follows the same pattern: a single map lookup, with a
     * null check so that unknown keys are ignored rather than throwing.
     */
    public static void saveCallEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveCallEnd();
    }


    public static void saveCallFail(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveCallFail();
    }

    public static void saveCallStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveCallStart();

    }

    public static void saveConnectEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveConnectEnd();

    }

    public static void saveConnectStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveConnectStart();

    }

    public static void saveDnsEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveDnsEnd();

    }

    public static void saveDnsStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveDnsStart();

    }

    public static void saveRequestBodyEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveRequestBodyEnd();

    }

    public static void saveRequestBodyStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveRequestBodyStart();
    }

    public static void saveRequestHeadersEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveRequestHeadersEnd();
    }

    public static void saveRequestHeadersStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveRequestHeadersStart();

    }

    public static void saveResponseBodyEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveResponseBodyEnd();
    }

    public static void saveResponseBodyStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveResponseBodyStart();
    }

    public static void saveResponseHeadersEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveResponseHeadersEnd();
    }

    public static void saveResponseHeadersStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveResponseHeadersStart();
    }

    public static void saveSecureConnectEnd(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveSecureConnectEnd();
    }

    /**
     * The secure-connect events are recorded only when the client actually performs a TLS
     * handshake, so this bean stamp may never be set for plain connections.
     */
    public static void saveSecureConnectStart(String key) {
        NetWatchBean bean = watchBeans.get(key);
        if (bean != null)
            bean.saveSecureConnectStart();
    }

}
