package com.telmeno.core.adcore.core;

import com.telmeno.core.base.wx.IWxLoginResultCallback;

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

    private IWxLoginResultCallback wxLoginCallback;

    public IWxLoginResultCallback getWxLoginCallback() {
        return wxLoginCallback;
    }

    public void setWxLoginCallback(IWxLoginResultCallback wxLoginCallback) {
        this.wxLoginCallback = wxLoginCallback;
    }
}
