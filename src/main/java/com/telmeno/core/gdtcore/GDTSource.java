/*
 * Starts the Tencent GDT ad SDK. init reads the app id from the config for this source type,
 * remembers it and starts GDTAdSdk with it. It reports success or failure to AdSource according to
 * GDTAdSdk.isStarted.
 */
package com.telmeno.core.gdtcore;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.AdSource;
import unnamed.AdSourceConfigManager;
import unnamed.StringDecoder;

/**
 * The GDT (Tencent) ad network: starts the GDT SDK with the app id the SDK's server gives for it;
 * GdtAdLoaderFactory makes its loaders.
 */
public class GDTSource extends AdSource {
    /**
     * Null until init runs, and stays null when no config exists for this source.
     */
    private String appId;

    @Override
    public String getSourceType() {
        // Also the lookup key into AdSourceConfigManager, so it must match the config entry.
        return StringDecoder.decode("anNj");
    }

    @Override
    public void init(Context context, InitParams config) {
        AdSourceIDConfig ids = AdSourceConfigManager.getInstance().getSourceConfig(getSourceType());
        appId = ids != null ? ids.getAppId() : null;
        GDTAdSdk.init(context, appId);
        if (GDTAdSdk.isStarted()) {
            initSucceed();
        } else {
            initFailed();
            LogUtils.loge(null, "GDT not started: no app id");
        }
    }

    public String getAppId() {
        return appId;
    }
}
