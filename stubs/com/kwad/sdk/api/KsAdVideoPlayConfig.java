/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.sdk.api;

/** How a native ad's video view plays. */
public interface KsAdVideoPlayConfig {

    void setVideoSoundEnable(boolean enable);
}
