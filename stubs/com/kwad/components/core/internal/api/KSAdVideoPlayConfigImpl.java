/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsAdVideoPlayConfig;

/** The SDK's own play config of native video views. */
public class KSAdVideoPlayConfigImpl implements KsAdVideoPlayConfig {

    private boolean videoSoundEnable = true;

    @Override
    public void setVideoSoundEnable(boolean enable) {
        videoSoundEnable = enable;
    }
}
