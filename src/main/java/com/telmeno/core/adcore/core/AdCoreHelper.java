/*
 * Holds the SDK's process-wide state in statics: the Application, the CoreParams and the
 * AdCoreSettings, all exposed through static getters. Every call after init therefore reads the
 * same objects. init stores the app, starts MMKV, the module services and statistics, sets up the
 * image loader if needed, and registers lifecycle callbacks that feed a session tracker keyed on
 * the launcher activity. Before init, getApplication and getContext return null, and so does
 * getActivityClass.
 */
package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.AppSessionTracker;
import com.telmeno.core.CdidManager;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatisticsManager;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * The SDK's entry point: an app hands it its Application once, before any other call.
 */
public class AdCoreHelper {

    private static final AdCoreHelper INSTANCE = new AdCoreHelper();
    private static Application application;
    private static final CoreParams params = new CoreParams();
    private static final AdCoreSettings settings = new AdCoreSettings();
    /**
     * volatile so that a value set on one thread is seen by readers on other threads without
     * locking.
     */
    private volatile String appSid;

    public static AdCoreHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        // Stored first because getActivityClass below reads it. Without it, the launcher lookup
        // returns null and no session callbacks are registered.
        application = app;
        MMKV.initialize(app);
        ModuleService.init(app);
        StatisticsManager.getIns(app).init();
        // Configures the image loader only when it is not yet set up, so an existing configuration
        // is kept and a second init does not reconfigure it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageOptionUtils.initImageLoaderConfig(app);
        }
        Class<?> main = INSTANCE.getActivityClass();
        // Without a resolvable launcher activity, session tracking is never registered.
        if (main != null) {
            app.registerActivityLifecycleCallbacks(new SessionCallbacks(new AppSessionTracker(main.getCanonicalName())));
        }
    }

    /**
     * Hands the app's activity events to the session tracker, with the count of started activities.
     */
    private static class SessionCallbacks implements Application.ActivityLifecycleCallbacks {
        private final AppSessionTracker tracker;
        /**
         * Counts activities that have started but not yet stopped. Since it starts at 0 when
         * callbacks are registered, activities started before init are not counted.
         */
        private int started;

        SessionCallbacks(AppSessionTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Passes the current count, for example 1 when the first activity of the app becomes
            // visible.
            tracker.onActivityResumed(activity, started);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            tracker.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrements before passing the count, so the stop of the last visible activity hands
            // the tracker 0.
            tracker.onActivityStopped(activity, --started);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * Returns the Application itself, so the context is app-wide and outlives any Activity; it is
     * null before init.
     */
    public static Context getContext() {
        return application;
    }

    public static CoreParams getParams() {
        return params;
    }

    public static AdCoreSettings getSettings() {
        return settings;
    }

    /**
     * The app's product id at the SDK's server.
     */
    public static String getAppId() {
        return params.getPrdId();
    }

    public static String getChannelCode() {
        return params.getChannel();
    }

    /**
     * Debug mode shares one switch with logging, so enabling logs makes this return true.
     */
    public static boolean isDebug() {
        return LogUtils.isLogEnable();
    }

    /**
     * The app's id at Baidu (its app SID), which the Baidu ad source keeps when it starts.
     */
    public String getAppSid() {
        return appSid;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public boolean isInstallTrackingEnabled() {
        return settings.isInstallTrackingEnabled();
    }

    public static void setOaid(String oaid) {
        params.setOaid(oaid);
    }

    public static void setCdid(String cdid) {
        params.setCdid(cdid);
    }

    public static void setUserId(String userId) {
        params.setUserId(userId);
        // Stores the id first and only then calls retryPendingUpload, so the new user id is
        // already in params when that retry runs.
        CdidManager.getInstance().retryPendingUpload();
    }

    public static void trackEvent(String eventName, JSONObject eventData) {
        // Forwards to the IModuleSceneAdService that ModuleService returns, which relies on
        // ModuleService.init having run inside init.
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(eventName, eventData);
    }

    /**
     * The app's main page: the activity its launcher starts.
     */
    public Class<?> getActivityClass() {
        // Asks the package manager for the launcher intent of this app's own package. It yields
        // null before init or when the app has no launcher activity.
        Intent launch = application == null ? null
                : application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return null;
        }
        try {
            // Class.forName loads and initializes the class. A name the class loader cannot find
            // gives null instead of an exception.
            return Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
