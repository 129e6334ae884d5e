/*
 * Gets a device identifier from an external SDK and reports it, or an error, to a callback. init
 * starts a 3-second timeout on the main thread, configures the SDK, and after 200 ms asks it for
 * the id on a worker thread. The listener cancels the timeout. The timeout reports code 500 and
 * nulls the callback, so an id that arrives later is dropped. An empty or rejected id is reported
 * as code -1.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import unnamed.StringDecoder;

/**
 获取OAID，3秒内未返回则按超时处理
 */
public class OaidFetcher {
    /**
     * OnOAIDAvalid always gets a non-empty id; OnError gets 500 for a timeout or -1 for an
     * unusable id.
     */
    public interface OaidCallback{
        void OnOAIDAvalid(@NonNull String oaid);
        void OnError(int errCode);
    }
    /**
     * Set to null after a timeout, which stops any later delivery.
     */
    private OaidCallback callback;
    private Handler handler;
    private Runnable timeoutTask;

    public OaidFetcher(OaidCallback callback){
        this.callback = callback;
    }

    private synchronized void onTimeout() {
        // A null timeoutTask means the listener already cancelled the timeout, so no error is
        // sent.
        if(callback == null || timeoutTask == null){
            return;
        }
        callback.OnError(500);
        LogUtils.loge((String)null, StringDecoder.decode(""));
        callback = null;
    }

    public void init(final Context context, String appid){
        handler = new Handler(Looper.getMainLooper());
        // The task is stored before posting, so the listener can remove that exact Runnable.
        handler.postDelayed(timeoutTask = ()->onTimeout(), 3000);
        Main.init(context,appid);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String id) {
                        // Locks the same monitor as onTimeout, so cancelling the timeout and the
                        // timeout's run do not interleave.
                        synchronized (OaidFetcher.this) {
                            if(handler != null){
                                handler.removeCallbacks(timeoutTask);
                                timeoutTask = null;
                                handler = null;
                            }
                        }
                        // An id is rejected when it is empty or equals any of three fixed values.
                        if(!TextUtils.isEmpty(id) && !StringDecoder.decode("").equals(id) && !StringDecoder.decode("").equals(id) && !StringDecoder.decode("").equals(id)){
                            LogUtils.loge((String)null, StringDecoder.decode("") + id);
                            if(callback != null){
                                callback.OnOAIDAvalid(id);
                            }
                        } else {
                            LogUtils.loge((String)null, StringDecoder.decode("") + id);
                            if(callback != null) {
                                callback.OnError(-1);
                            }
                        }
                    }
                });
            }
        }, 200);
    }
}
