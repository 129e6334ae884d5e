/*
 * Gives other modules app and device values. Most getters read CoreParams through
 * AdCoreHelper.getParams() on every call, so values set later show at once, while several getters
 * return fixed values. init must run first, because getAppVersionCode and trackEvent use the
 * stored Application.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.CoreParams;
import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.wx.IWxLoginResultCallback;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class IModuleSceneAdService implements IModuleService {

    protected Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Fixed version reported for the SDK, separate from the host app's own version.
     */
    private static final String SDK_VERSION_NAME = "1.0.0";
    private static final int SDK_VERSION_CODE = 100;

    private static CoreParams params() {
        return AdCoreHelper.getParams();
    }

    public int getNetMode() {
        return params().getNetMode();
    }

    /**
     * Always null, as are getStartFrom and getShumeiDeviceId.
     */
    public String getMidInfoDeviceId() {
        return null;
    }

    public boolean isDisableAndroidId() {
        return params().isDisableAndroidId();
    }

    public String getPrdId() {
        return params().getPrdId();
    }

    public String getActivityChannel() {
        return params().getChannel();
    }

    /**
     * Returns the same value as getActivityChannel: both give CoreParams' channel.
     */
    public String getCurChannel() {
        return params().getChannel();
    }

    public String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }

    public int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    public int getAppVersionCode() {
        // Reads the host app's own package version through AppUtils. If application is still null
        // because init has not run, this throws.
        return AppUtils.getAppVersionCode(application, application.getPackageName());
    }

    public int getAppPversionCode() {
        // Same value as getAppVersionCode.
        return getAppVersionCode();
    }

    public String getOaId() {
        return params().getOaid();
    }

    public String getStartFrom() {
        return null;
    }

    public String getCdId() {
        return params().getCdid();
    }

    public String getShumeiDeviceId() {
        return null;
    }

    public String getAk() {
        return params().getAk();
    }

    public String getSk() {
        return params().getSk();
    }

    public IWxLoginResultCallback getWxLoginCallback() {
        return AdCoreHelper.getSettings().getWxLoginCallback();
    }

    public void trackEvent(String eventName, JSONObject eventData) {
        // Forwards the event unchanged to StatisticsManager for the stored Application.
        StatisticsManager.getIns(application).doStatistics(eventName, eventData);
    }

    public boolean hasCsjUroiSdkInit() {
        // Always false.
        return false;
    }
}
