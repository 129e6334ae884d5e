/*
 * Holds the switches and callbacks the host app sets on the SDK. Every field starts false or null
 * and keeps whatever the last setter gave it, with no checks. IModuleSceneAdService reads the
 * Wx-login callback afresh on each call, so a callback set later still reaches it.
 */
package com.telmeno.core.adcore.core;

import com.telmeno.core.base.wx.IWxLoginResultCallback;

import unnamed.CdidCallback;

/**
 * 接入方提供的 SDK 开关，通过 AdCoreHelper.getSettings() 读取。
 */
public class AdCoreSettings {

    private boolean logSaveEnabled;

    public boolean isLogSaveEnabled() {
        return logSaveEnabled;
    }

    public void setLogSaveEnabled(boolean logSaveEnabled) {
        this.logSaveEnabled = logSaveEnabled;
    }

    private boolean installTrackingEnabled;

    public boolean isInstallTrackingEnabled() {
        return installTrackingEnabled;
    }

    public void setInstallTrackingEnabled(boolean installTrackingEnabled) {
        this.installTrackingEnabled = installTrackingEnabled;
    }

    private IWxLoginResultCallback wxLoginCallback;

    public IWxLoginResultCallback getWxLoginCallback() {
        return wxLoginCallback;
    }

    public void setWxLoginCallback(IWxLoginResultCallback wxLoginCallback) {
        this.wxLoginCallback = wxLoginCallback;
    }

    /**
     * The CDID key and callback are set side by side but read separately, and nothing here ties
     * one to the other.
     */
    private String cdidApiKey;
    private CdidCallback cdidCallback;

    public String getCdidApiKey() {
        return cdidApiKey;
    }

    public void setCdidApiKey(String cdidApiKey) {
        this.cdidApiKey = cdidApiKey;
    }

    public CdidCallback getCdidCallback() {
        return cdidCallback;
    }

    public void setCdidCallback(CdidCallback cdidCallback) {
        this.cdidCallback = cdidCallback;
    }
}
