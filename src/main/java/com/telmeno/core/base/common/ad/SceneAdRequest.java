/*
 * Adds the scene ad id and the product id to a path.
 */
package com.telmeno.core.base.common.ad;

/**
 * 一次场景广告请求：广告位 id、产品 id 和来源路径。
 */
public class SceneAdRequest extends SceneAdPath {

    private final String sceneAdId;
    private final String adProductId;

    public SceneAdRequest(String sceneAdId, String adProductId, SceneAdPath adPath) {
        // Copies entrance and source out of adPath instead of keeping adPath itself; a null adPath
        // leaves both null.
        super(adPath != null ? adPath.getActivityEntrance() : null, adPath != null ? adPath.getActivitySource() : null);
        this.sceneAdId = sceneAdId;
        this.adProductId = adProductId;
    }

    public String getSceneAdId() {
        return sceneAdId;
    }

    public String getAdProductId() {
        return adProductId;
    }
}
