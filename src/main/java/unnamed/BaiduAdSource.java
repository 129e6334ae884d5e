/*
 * Starts the Baidu network from the SDK's per-source ID config. It looks up the entry under its
 * own source type, stores that entry's app id as the shared app SID, and reports the start as
 * failed when the id is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.adcore.core.AdCoreHelper;
import com.telmeno.core.adcore.core.InitParams;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * The Baidu ad network: keeps the app SID the SDK's server gives for Baidu, which every Baidu loader hands to the
 * Baidu SDK (AdCoreHelper.getInstance().getAppSid()). Its loaders are made by direct construction.
 */
public class BaiduAdSource extends AdSource {

    @Override
    public String getSourceType() {
        return StringDecoder.decode("");
    }

    @Override
    public void init(Context context, InitParams config) {
        AdSourceIDConfig ids = AdSourceConfigManager.getInstance().getSourceConfig(getSourceType());
        String appSid = ids != null ? ids.getAppId() : null;
        // The SID is stored before the check, so a missing config leaves null in AdCoreHelper
        // rather than any earlier value.
        AdCoreHelper.getInstance().setAppSid(appSid);
        if (TextUtils.isEmpty(appSid)) {
            initFailed();
            LogUtils.loge(null, "Baidu not started: no app sid");
        } else {
            initSucceed();
        }
    }
}
