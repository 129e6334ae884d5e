/*
 * Filters statistics events and passes the ones that are kept to a StatRecorderImpl delegate.
 * Events the filter rejects are only written to the debug log. attachFilter installs the filter
 * and registers activity lifecycle callbacks that flush the delegate when no started activity
 * remains, which happens when the app goes to the background. attachFilter must be called before
 * record, because record reads the filter directly. getInstance creates one shared instance on
 * first use.
 */
package com.telmeno.core.statistics.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatRecorder;
import com.telmeno.core.statistics.StatRecorderImpl;
import com.telmeno.core.statistics.support.StatFilter;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 缓存statistics模块所有的打点信息，以此做统一的缓存处理。
 */
public final class StatCacheManager implements StatRecorder{

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance to another thread.
     */
    public static volatile StatCacheManager instance;

    /**
     * Receives every recorded event that passes the filter and every flush request.
     */
    public final StatRecorder delegate;

    public StatFilter filter;

    public StatCacheManager(Context appContext){
        this.delegate = new StatRecorderImpl(appContext);
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static StatCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void record(String eventName, JSONObject jsonObject) {
        // Only events the filter does not reject reach the delegate.
        if(!filter.isFiltered(eventName, jsonObject)) {
            delegate.record(eventName, jsonObject);
        }else{
            // 被过滤的打点只记录日志
            String logStr = StringDecoder.decode("") + eventName + StringDecoder.decode("");
            LogUtils.logd(StringDecoder.decode(""), logStr);
        }
    }

    public void attachFilter(StatFilter filter) {
        this.filter = filter;

        IModuleSceneAdService moduleSceneAdService = ModuleService.getService(IModuleSceneAdService.class);
        // Each call to attachFilter registers one more callback with its own counter.
        moduleSceneAdService.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Number of activities started but not yet stopped. For example, A starts (1), B
            // starts (2), A stops (1), B stops (0), and that last stop triggers a flush.
            public int activeCount;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activeCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeCount--;
                // 应用切到后台时刷新缓存
                if (activeCount <= 0) {
                    flush();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void flush() {
        // Flushing is left entirely to the delegate.
        delegate.flush();
    }
}
