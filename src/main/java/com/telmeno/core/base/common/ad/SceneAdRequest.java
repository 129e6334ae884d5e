package com.telmeno.core.base.common.ad;

/**
 * One request of the app for an ad.
 */
public class SceneAdRequest {
}
