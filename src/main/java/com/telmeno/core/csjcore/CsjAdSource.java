/*
 * Starts the Bytedance CSJ ad SDK. init looks up this source's id config by its type string and
 * passes the app id to TTAdSdk. It then reports the outcome through AdSource's initSucceed or
 * initFailed.
 */
package com.telmeno.core.csjcore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.base.utils.log.LogUtils;

import unnamed.AdSource;
import unnamed.AdSourceConfigManager;
import unnamed.StringDecoder;

/**
 * The CSJ (Bytedance) ad network: starts the CSJ SDK with the app id the SDK's server gives for it;
 * CsjAdLoaderFactory makes its loaders.
 */
public class CsjAdSource extends AdSource {

    @Override
    public String getSourceType() {
        // This string is the key for the AdSourceConfigManager lookup in init, so changing it
        // loses the app id.
        return StringDecoder.decode("bmR9");
    }

    @Override
    public void init(Context context, InitParams config) {
        AdSourceIDConfig ids = AdSourceConfigManager.getInstance().getSourceConfig(getSourceType());
        // A missing config passes a null app id and leaves the verdict to TTAdSdk.isInitSuccess.
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(ids != null ? ids.getAppId() : null).build());
        if (TTAdSdk.isInitSuccess()) {
            initSucceed();
        } else {
            initFailed();
            LogUtils.loge(null, "CSJ not started: no app id");
        }
    }
}
