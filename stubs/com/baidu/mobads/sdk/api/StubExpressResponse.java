/*
 * Stand-in for the Baidu mobads SDK com.baidu.mobads.sdk.api, which no registry serves.
 * Called members only; loads answer on the main thread, with ads built from the request (see README).
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

import adstub.AdStubViews;

/** The express ad the manager answers with: a view with its title that reports its show and clicks. */
final class StubExpressResponse extends StubBaiduAd implements ExpressResponse {
    private ExpressInteractionListener listener;
    private View view;

    StubExpressResponse(BaiduNativeManager manager) {
        super(manager.context, manager.placeId);
    }

    @Override
    public boolean isAdAvailable() {
        return view != null;
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public int getStyleType() {
        return isVideo() ? 41 : 28;
    }

    @Override
    public void bindInteractionActivity(Activity activity) {
    }

    @Override
    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        view = layer(listener::onAdClick);
        AdStubViews.whenShown(view, listener::onAdExposed);
        AdStubViews.post(() -> listener.onAdRenderSuccess(view, 640, 360));
    }
}
