/*
 * Stand-in for the Kuaishou ad SDK com.kwad.sdk, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the scene (see README).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.Map;

/** A draw (full-height video feed) ad: the app puts its view in its own list. */
public interface KsDrawAd {

    Map<String, Object> getMediaExtraInfo();

    void setAdInteractionListener(AdInteractionListener listener);

    View getDrawView(Context context);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
