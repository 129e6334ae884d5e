/*
 * Maps a loader's capability flags to its ad kind.
 */
package com.telmeno.core.adcore.ad.loader;

import com.telmeno.core.adcore.global.AdSourceType;

/**
 * The kind of ad a loader delivers, read from what the loader says it is.
 */
public class AdSourceTypeResolver {

    public static AdSourceType resolve(AdLoader loader) {
        // The flags are checked in this order, so a loader that is both a reward video and
        // interaction-capable resolves to REWARD_VIDEO. With no flag set, the result is FEED.
        if (loader.isRewardVideo()) {
            return AdSourceType.REWARD_VIDEO;
        }
        if (loader.isFullScreenVideo()) {
            return AdSourceType.FULL_VIDEO;
        }
        if (loader.isInteractionSupported()) {
            return AdSourceType.INTERACTION;
        }
        return AdSourceType.FEED;
    }
}
