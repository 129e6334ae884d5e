/*
 * Receives CSJ download callbacks for one loader and only logs them, so nothing in the ad flow
 * reacts to a download.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

/**
 * Logs the app download a CSJ download ad starts, under the loader's position.
 */
public class AdDownloadListener implements TTAppDownloadListener {
    private final AdLoader adLoader;

    public AdDownloadListener(AdLoader adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Each log line carries the loader's unit id, the app name and the byte count, with no
        // tag.
        LogUtils.logi(null, "ad download finished " + adLoader.getUnitId() + " " + appName + " " + totalBytes);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.logi(null, "ad app installed " + adLoader.getUnitId() + " " + appName);
    }
}
