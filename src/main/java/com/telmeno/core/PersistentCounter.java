/*
 * Process-wide singleton holding a count that is read once from MMKV storage when it is built.
 * getCount logs the value and returns it. The holder class delays that read until the first
 * getInstance call, and class initialization makes the creation happen once across threads.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

import com.telmeno.core.base.utils.MMKVUtils;
import unnamed.StringDecoder;

public final class PersistentCounter {
    private final AtomicLong count = new AtomicLong(0);
    private static final String TAG = StringDecoder.decode("");

    private PersistentCounter(){
        // Reads 0 when the key has never been written.
        long cnt = MMKVUtils.mmkvWithID(StringDecoder.decode("")).decodeLong(StringDecoder.decode(""), 0);
        count.set(cnt);
    }

    private static class SingletonHolder{
        private final static PersistentCounter instance = new PersistentCounter();
    }

    public static PersistentCounter getInstance(){
        return SingletonHolder.instance;
    }

    public long getCount(){
        LogUtils.logd(StringDecoder.decode(""),StringDecoder.decode("") + count);
        return count.get();
    }

}
