/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/** The SDK's internal answer of a load: the ads it carries (read by reflection). */
public class AdTemplate {

    public List<AdInfo> adInfoList = new ArrayList<>();
}
