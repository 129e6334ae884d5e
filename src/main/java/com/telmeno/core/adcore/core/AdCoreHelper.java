package com.telmeno.core.adcore.core;

import android.app.Application;
import android.content.Context;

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

    public static AdCoreHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        application = app;
        MMKV.initialize(app);
        ModuleService.init(app);
        StatisticsManager.getIns(app).init();
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static CoreParams getParams() {
        return params;
    }

    public static AdCoreSettings getSettings() {
        return settings;
    }

    public static String getChannelCode() {
        return params.getChannel();
    }

    public static boolean isDebug() {
        return LogUtils.isLogEnable();
    }

    public static void setOaid(String oaid) {
        params.setOaid(oaid);
    }

    public static void setCdid(String cdid) {
        params.setCdid(cdid);
    }

    public static void setUserId(String userId) {
        params.setUserId(userId);
    }

    public static void trackEvent(String eventName, JSONObject eventData) {
        ModuleService.getService(IModuleSceneAdService.class).trackEvent(eventName, eventData);
    }
}
