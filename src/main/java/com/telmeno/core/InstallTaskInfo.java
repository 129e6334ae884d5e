/*
 * Holds the package, click time and statistics of a clicked download ad whose install is tracked;
 * only data can change after construction.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * A clicked download ad whose app install is to be tracked: the app's package, the click time and the ad's
 * statistics.
 */
public class InstallTaskInfo {

    private final String packageName;
    private final long clickTime;
    /**
     * This field is package-private and not final, so code in this package may replace the
     * statistics later.
     */
    StatisticsAdBean data;

    public InstallTaskInfo(String packageName, long clickTime, StatisticsAdBean data) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.data = data;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }
}
