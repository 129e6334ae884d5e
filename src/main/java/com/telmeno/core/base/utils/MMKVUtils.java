/*
 * Opens MMKV stores whose IDs carry a per-process prefix; the prefix is derived once from the
 * current process name, cached, and prepended to each requested ID.
 */
package com.telmeno.core.base.utils;

import com.blankj.utilcode.util.ProcessUtils;
import com.tencent.mmkv.MMKV;

import unnamed.StringDecoder;

public class MMKVUtils {
    private static String prefix;

    private static void ensurePrefix() {
        if (prefix != null) {
            return;
        }
        String curProcessName = ProcessUtils.getCurrentProcessName();
        // When the process name lacks the decoded marker, the prefix is empty and IDs pass through
        // unchanged.
        if (!curProcessName.contains(StringDecoder.decode(""))) {
            prefix = "";
        } else {
            prefix = curProcessName.replaceAll(StringDecoder.decode(""), StringDecoder.decode("")) 
                    + StringDecoder.decode("");
        }
    }

    public static MMKV mmkvWithID(String key) {
        ensurePrefix();
        return MMKV.mmkvWithID(prefix + key);
    }
}
