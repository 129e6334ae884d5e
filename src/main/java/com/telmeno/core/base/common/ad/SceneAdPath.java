/*
 * Pairs the ad's activity entrance and activity source, both fixed in the constructor; null values
 * are kept as given.
 */
package com.telmeno.core.base.common.ad;

/**
 * 广告的来源路径：活动入口和活动来源。
 */
public class SceneAdPath {

    private final String activityEntrance;
    private final String activitySource;

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }
}
