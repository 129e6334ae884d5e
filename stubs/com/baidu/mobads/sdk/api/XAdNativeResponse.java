/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import java.util.Collections;
import java.util.List;

import android.view.View;

import adstub.AdStubViews;

/** The native ad the manager answers with: material from the placement; registered views report show and clicks. */
public class XAdNativeResponse extends StubBaiduAd implements NativeResponse {
    private final BaiduNativeManager.FeedAdListener feedListener;
    private boolean shown;

    XAdNativeResponse(BaiduNativeManager manager, BaiduNativeManager.FeedAdListener feedListener) {
        super(manager.context, manager.placeId);
        this.feedListener = feedListener;
    }

    @Override
    public String getTitle() {
        return title();
    }

    @Override
    public String getDesc() {
        return "Ad of placement " + placeId;
    }

    @Override
    public String getIconUrl() {
        return "baidu://icon/" + placeId;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.singletonList("baidu://image/" + placeId);
    }

    @Override
    public String getBrandName() {
        return "Baidu";
    }

    @Override
    public String getActButtonString() {
        return "Open";
    }

    @Override
    public int getAdActionType() {
        return 1;
    }

    @Override
    public int getStyleType() {
        return isVideo() ? 37 : 28;
    }

    /** Fetches the video; the manager's listener hears when it is there. */
    public void preloadVideoMaterial() {
        // Success is always reported here with nothing fetched, while the real SDK downloads the
        // video and can report a failure.
        AdStubViews.post(feedListener::onVideoDownloadSuccess);
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                listener.onAdClick();
                AdStubViews.post(feedListener::onLpClosed);
            });
        }
        AdStubViews.whenShown(container, () -> {
            if (!shown) {
                shown = true;
                listener.onADExposed();
            }
        });
    }
}
