/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.sdk.api.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The kinds of extra reward; 1 = the user converted (clicked through) during the video. */
@Retention(RetentionPolicy.SOURCE)
public @interface KsExtraRewardType {
}
