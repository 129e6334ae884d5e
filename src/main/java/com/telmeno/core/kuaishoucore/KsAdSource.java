/*
 * Starts the Kuaishou ad SDK. init reads the app id for this source type from
 * AdSourceConfigManager and passes it to KsAdSDK. A non-null load manager afterwards counts as
 * success, reported through initSucceed or initFailed.
 */
package com.telmeno.core.kuaishoucore;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.AdSource;
import unnamed.AdSourceConfigManager;
import unnamed.StringDecoder;

/**
 * The Kuaishou ad network: starts the KS SDK with the app id the SDK's server gives for it;
 * unnamed.KsAdLoaderFactory makes its loaders.
 */
public class KsAdSource extends AdSource {

    @Override
    public String getSourceType() {
        // Used as the key for the config lookup in init.
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, InitParams config) {
        AdSourceIDConfig ids = AdSourceConfigManager.getInstance().getSourceConfig(getSourceType());
        KsAdSDK.init(context, new SdkConfig.Builder().appId(ids != null ? ids.getAppId() : null).build());
        // Success is judged by KsAdSDK having a load manager, not by any result from init.
        if (KsAdSDK.getLoadManager() != null) {
            initSucceed();
        } else {
            initFailed();
            LogUtils.loge(null, "KS not started: no app id");
        }
    }
}
