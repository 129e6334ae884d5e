package com.telmeno.core.base.common.ad;

/**
 * Where an ad scene was entered from: the activity entrance and the activity source.
 */
public class SceneAdPath {

    private final String activityEntrance;
    private final String activitySource;

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }
}
